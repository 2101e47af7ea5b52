/*
 * Shows a "correct" mark on an image view by scaling it out, then scaling it in while fading it
 * out, and finally hiding it.
 */
package com.prirazo.kanji.ui.question

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.AnimationSet
import android.view.animation.AnimationUtils
import androidx.appcompat.widget.AppCompatImageView
import animation.awaitAnimation
import com.prirazo.kanji.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class CorrectImageView: AppCompatImageView {
    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun showWithAnimation() {
        // The Main dispatcher is used because view properties must change on the UI thread; the
        // call returns at once, and each call starts its own sequence.
        GlobalScope.launch(Dispatchers.Main) {
            visibility = View.VISIBLE
            alpha = 1.0f

            awaitAnimation(
                this@CorrectImageView,
                AnimationUtils.loadAnimation(context, R.anim.correct_scale_out)
            )

            // Passing true makes both animations share one interpolator so they run as one.
            val correctAnimSet = AnimationSet(true)
            correctAnimSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.correct_scale_in))
            correctAnimSet.addAnimation(AnimationUtils.loadAnimation(context, R.anim.correct_fade_out))

            awaitAnimation(this@CorrectImageView, correctAnimSet)

            // GONE also frees the view's layout space.
            visibility = View.GONE
        }
    }
}
