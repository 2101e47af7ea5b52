// Stand-in for Cloud Firestore's internal com.google.firebase.firestore.util.Listener: a callback that
// receives a value (the token provider reports the current user through it).
package com.google.firebase.firestore.util;

public interface Listener<T> {

  void onValue(T value);
}
