/*
 * Clicks each top-screen button of a real TopActivity, started with the manifest's application and
 * its Koin modules. It checks that every click plays the button sound once and starts the expected
 * screen, and that Back then finishes the activity. stopKoin after each test is needed because
 * starting Koin again while it runs throws.
 */
package com.prirazo.kanji

import android.content.Intent
import android.media.SoundPool
import android.view.KeyEvent
import android.view.View
import com.prirazo.kanji.ui.list.ListActivity
import com.prirazo.kanji.ui.setting.SettingActivity
import com.prirazo.kanji.ui.top.TopActivity
import list.ListArguments
import model.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import sound.SoundPlayer

@RunWith(RobolectricTestRunner::class)
class TopScreenTest {
    @After fun tearDown() { stopKoin() }

    @Test fun topButtonsOpenTheirScreensWithTheButtonSoundAndBackCloses() {
        val activity = Robolectric.buildActivity(TopActivity::class.java).setup().get()
        val b = TestSupport.binding(activity)
        val pool = SoundPlayer::class.java.getDeclaredField("soundPool")
            .apply { isAccessible = true }.get(GlobalContext.get().get<SoundPlayer>()) as SoundPool
        var sounds = 0
        fun click(button: View): Intent {
            button.performClick()
            ShadowLooper.idleMainLooper()
            // Playbacks accumulate, so the count must equal the clicks so far: 1 after the first
            // button, 3 after the list buttons and 5 after more-app.
            assertEquals(++sounds, shadowOf(pool).getResourcePlaybacks(R.raw.button).size)
            // Takes the next started intent off the queue, so each click sees only what it
            // started.
            return shadowOf(activity).nextStartedActivity
        }
        for ((button, category) in listOf(
            b.dailyWordsButton to Category.DAILY_WORDS, b.easyLevelButton to Category.EASY,
            b.normalLevelButton to Category.NORMAL
        )) {
            val intent = click(button)
            assertEquals(ListActivity::class.java.name, intent.component?.className)
            // The extra key is the property name, "arguments", and the Serializable ListArguments
            // must equal one built from the category.
            assertEquals(ListArguments(category), intent.getSerializableExtra(ListActivity::arguments.name))
        }
        assertEquals(SettingActivity::class.java.name, click(b.settingButton).component?.className)
        val more = click(b.moreAppButton)
        assertEquals(Intent.ACTION_VIEW, more.action)
        assertEquals(activity.getString(R.string.top_recommend_apps_uri), more.dataString)

        // Back is delivered straight to onKeyDown, not dispatched through the window.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }
}
