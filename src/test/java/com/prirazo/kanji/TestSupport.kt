/*
 * Helpers for the Robolectric tests: polling the main looper until a condition holds or a span of
 * real time ends, getting App's Koin once the questions are seeded, and reaching SoundPlayer's
 * private SoundPool and the top screen's view binding. Both loops sleep 5 ms between idles rather
 * than spin.
 */
package com.prirazo.kanji

import android.app.Activity
import android.media.SoundPool
import android.view.ViewGroup
import app.localstorage.dao.QuestionDao
import kotlinx.coroutines.runBlocking
import org.koin.core.Koin
import org.koin.core.context.GlobalContext
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowSoundPool
import sound.SoundPlayer
import ui.binding.ActivityTopBinding

internal object TestSupport {
    /** Runs the main looper until [done] holds; fails after [ms] milliseconds. */
    fun await(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
            // A condition that already holds returns without idling, and a timeout throws
            // IllegalStateException from check.
            check(System.currentTimeMillis() < end) { "condition not met in $ms ms" }
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    /** Runs the main looper for [ms] milliseconds, before checking that something did not happen. */
    fun idleFor(ms: Long) {
        val end = System.currentTimeMillis() + ms
        while (System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper()
            Thread.sleep(5)
        }
    }

    /** Waits until App.onCreate has seeded the questions; returns App's Koin. */
    fun awaitSeed(): Koin {
        val koin = GlobalContext.get()
        await { runBlocking { koin.get<QuestionDao>().count() } > 0 }
        return koin
    }

    /** The shadow of the app's SoundPlayer's SoundPool, which records what was played. */
    fun sounds(): ShadowSoundPool = shadowOf(
        SoundPlayer::class.java.getDeclaredField("soundPool").apply { isAccessible = true }
            .get(GlobalContext.get().get<SoundPlayer>()) as SoundPool
    )

    /**
     * The content frame's first child is the root set by setContentView, and bind fails if it
     * lacks the top screen's views.
     */
    fun binding(activity: Activity): ActivityTopBinding =
        ActivityTopBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
}
