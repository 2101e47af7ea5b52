// Stand-in for Cloud Firestore's internal com.google.firebase.firestore.util.Logger: debug messages
// are formatted with String.format and written to android.util.Log.
package com.google.firebase.firestore.util;

import android.util.Log;

public final class Logger {

  private Logger() {}

  public static void debug(String tag, String format, Object... args) {
    // This always logs, whereas Firestore's logger writes only when debug logging is on.
    Log.d(tag, String.format(format, args));
  }
}
