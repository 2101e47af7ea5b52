// Stand-in for Google Analytics for Firebase (com.google.firebase.analytics.FirebaseAnalytics): nothing
// is sent anywhere; each logged event (name and a copy of its parameters) is kept in memory.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import java.util.ArrayList;
import java.util.List;

public final class FirebaseAnalytics {

  private static FirebaseAnalytics instance;

  private final List<LoggedEvent> loggedEvents = new ArrayList<>();

  private FirebaseAnalytics() {}

  public static synchronized FirebaseAnalytics getInstance(Context context) {
    if (instance == null) {
      instance = new FirebaseAnalytics();
    }
    return instance;
  }

  public synchronized void logEvent(String name, Bundle params) {
    // Any name is kept here, null or invalid ones too, whereas the SDK checks event names and
    // drops invalid events.
    loggedEvents.add(new LoggedEvent(name, params == null ? null : new Bundle(params)));
  }

  /** The events logged so far, oldest first (for tests). */
  public synchronized List<LoggedEvent> getLoggedEvents() {
    return new ArrayList<>(loggedEvents);
  }

  /** One logEvent call. */
  public static final class LoggedEvent {

    private final String name;
    private final Bundle params;

    LoggedEvent(String name, Bundle params) {
      this.name = name;
      this.params = params;
    }

    public String getName() {
      return name;
    }

    public Bundle getParams() {
      return params;
    }
  }
}
