/*
 * Starts activities, either one by class with an optional Intent tweak or one that views a URI
 * string.
 */
package util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri

/**
 * configure can add extras or flags before the activity is started.
 */
fun openActivity(context: Context, cls: Class<out Activity>, configure: (Intent) -> Unit = {}) {
    context.startActivity(Intent(context, cls).also(configure))
}

fun openUri(context: Context, data: String) {
    // ACTION_VIEW lets the system pick the handler for the parsed URI.
    context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(data)))
}
