// Stand-in for Cloud Firestore (com.google.firebase.firestore.DocumentReference): names a document
// stored in memory by CollectionReference.add.
package com.google.firebase.firestore;

public class DocumentReference {

  private final String id;

  DocumentReference(String id) {
    this.id = id;
  }

  public String getId() {
    return id;
  }
}
