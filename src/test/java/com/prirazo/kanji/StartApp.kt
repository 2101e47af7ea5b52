/*
 * Walks the launcher screen's decor view depth-first, printing each visible TextView's non-blank
 * text or else its content description, then draws that view into a bitmap saved as PNG. Nothing
 * is asserted, so the run fails only if setup, drawing or writing throws.
 */
package com.prirazo.kanji

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.prirazo.kanji.ui.top.TopActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowLooper
import java.io.File

/**
 * Not a test: the README's start command. Boots App from the manifest, opens the launcher TopActivity,
 * prints what the top screen shows and writes a PNG of it.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class StartApp {
    @Test fun start() {
        val activity = Robolectric.buildActivity(TopActivity::class.java).setup().get()
        ShadowLooper.idleMainLooper()
        val root = activity.window.decorView
        println("== ${activity.javaClass.simpleName} shows:")
        fun walk(v: View) {
            // Returning here also skips the children, so nothing under a hidden or gone view is
            // printed.
            if (v.visibility != View.VISIBLE) return
            when {
                v is TextView && v.text.isNotBlank() -> println("  [${v.javaClass.simpleName}] ${v.text}")
                v.contentDescription != null -> println("  [${v.javaClass.simpleName}] ${v.contentDescription}")
            }
            if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
        }
        walk(root)
        // createBitmap throws on a zero size, so a root that was never laid out still gets a 1x1
        // bitmap.
        val bitmap = Bitmap.createBitmap(root.width.coerceAtLeast(1), root.height.coerceAtLeast(1), Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        // The path is relative to the working directory, whose target folder must already exist.
        val file = File("target/top-screen.png")
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot: ${file.absolutePath} (${root.width}x${root.height})")
    }
}
