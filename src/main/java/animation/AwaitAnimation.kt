/*
 * Suspends the caller until a view animation finishes. The listener is attached before the
 * animation starts, and its end callback resumes the coroutine unless the coroutine was cancelled
 * in the meantime. Any listener already set on the animation is replaced.
 */
package animation

import android.view.View
import android.view.animation.Animation
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

/**
 * Starts the animation on the view and returns once it has ended.
 */
suspend fun awaitAnimation(view: View, animation: Animation) {
    suspendCancellableCoroutine<Unit> { continuation ->
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) {}

            override fun onAnimationRepeat(animation: Animation) {}

            override fun onAnimationEnd(animation: Animation) {
                if (continuation.isActive) continuation.resume(Unit)
            }
        })
        view.startAnimation(animation)
    }
}
