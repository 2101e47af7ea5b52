// Stand-in for Cloud Firestore (com.google.firebase.firestore.CollectionReference): add keeps a copy of
// each document in memory under a new id and returns an already completed play-services Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

public class CollectionReference {

  private final Map<String, Map<String, Object>> documents = new LinkedHashMap<>();

  CollectionReference() {}

  public synchronized Task<DocumentReference> add(Map<String, Object> data) {
    String id = UUID.randomUUID().toString();
    // Values are stored unchecked, whereas Firestore rejects unsupported types.
    documents.put(id, new HashMap<>(data));
    return Tasks.forResult(new DocumentReference(id));
  }

  /** Copies of the documents added so far, oldest first (for tests). */
  public synchronized List<Map<String, Object>> getDocuments() {
    List<Map<String, Object>> copies = new ArrayList<>();
    for (Map<String, Object> document : documents.values()) {
      copies.add(new HashMap<>(document));
    }
    return copies;
  }
}
