package com.prirazo.kanji

import android.app.Activity
import android.view.ViewGroup
import app.localstorage.dao.QuestionDao
import kotlinx.coroutines.runBlocking
import org.koin.core.context.GlobalContext
import org.robolectric.shadows.ShadowLooper
import ui.binding.ActivityTopBinding

internal object TopTestSupport {
    /** Runs the main looper until [done] holds; fails after [ms] milliseconds. */
    fun await(ms: Long = 10_000, done: () -> Boolean) {
        val end = System.currentTimeMillis() + ms
        while (!done()) {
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

    /** Waits until App.onCreate has seeded the questions. */
    fun awaitSeed() {
        val dao = GlobalContext.get().get<QuestionDao>()
        await { runBlocking { dao.count() } > 0 }
    }

    fun binding(activity: Activity): ActivityTopBinding =
        ActivityTopBinding.bind(activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0))
}
