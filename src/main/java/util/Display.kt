/*
 * Small view helpers for converting pixels to dp, reading the screen width and fading a view in.
 */
package util

import android.app.Activity
import android.content.Context
import android.view.View

/**
 * Truncates, so 301 px at density 2.0 gives 150.
 */
fun pxToDp(context: Context, px: Int): Int =
    (px / context.resources.displayMetrics.density).toInt()

/**
 * The screen width in pixels.
 */
fun Activity.getScreenWidth(): Int = resources.displayMetrics.widthPixels

fun View.fadeIn(duration: Long) {
    alpha = 0f
    visibility = View.VISIBLE
    animate().alpha(1f).setDuration(duration)
}
