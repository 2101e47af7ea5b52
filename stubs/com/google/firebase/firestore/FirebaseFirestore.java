// Stand-in for Cloud Firestore (com.google.firebase.firestore.FirebaseFirestore): there is no server;
// one in-memory database per process holds the collections the app writes to.
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.Map;

public class FirebaseFirestore {

  private static FirebaseFirestore instance;

  private final Map<String, CollectionReference> collections = new HashMap<>();

  private FirebaseFirestore() {}

  public static synchronized FirebaseFirestore getInstance() {
    // No initialized FirebaseApp is needed here, unlike the SDK, which throws without one.
    if (instance == null) {
      instance = new FirebaseFirestore();
    }
    return instance;
  }

  public synchronized CollectionReference collection(String collectionPath) {
    CollectionReference collection = collections.get(collectionPath);
    if (collection == null) {
      collection = new CollectionReference();
      collections.put(collectionPath, collection);
    }
    return collection;
  }
}
