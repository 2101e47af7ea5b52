/*
 * Writes debug-level messages to Logcat under one fixed tag.
 */
package log

import android.util.Log

object Logger {
    private const val TAG = "Kanji"

    fun log(message: String) {
        Log.d(TAG, message)
    }
}
