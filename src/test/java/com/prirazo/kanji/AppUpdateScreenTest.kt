/*
 * Robolectric tests of the app update screen, which is built from AppUpdateArguments carrying the
 * update type, the address to open, the title and the button label. With the optional type, the
 * screen shows the texts, opens the address with ACTION_VIEW and offers a close button that
 * returns to the top screen. With the required type, that button is hidden.
 */
package com.prirazo.kanji

import android.content.Intent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import appupdate.AppUpdateArguments
import args.putArguments
import com.prirazo.kanji.constant.AppUpdateType
import com.prirazo.kanji.ui.appupdate.AppUpdateActivity
import com.prirazo.kanji.ui.top.TopActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class AppUpdateScreenTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Each call builds a fresh AppUpdateActivity and takes it through create, start and resume
     * with setup().
     */
    private fun launch(type: AppUpdateType) = Robolectric.buildActivity(
        AppUpdateActivity::class.java,
        Intent(ApplicationProvider.getApplicationContext(), AppUpdateActivity::class.java).apply {
            putArguments(AppUpdateActivity::arguments, AppUpdateArguments(type, "https://example.com/update", "Please update", "Update now"))
        }
    ).setup().get()

    @Test fun optionalUpdateShowsMessageOpensUrlAndClosesToTop() {
        val activity = launch(AppUpdateType.OPTIONAL)
        assertEquals("Please update", activity.findViewById<TextView>(R.id.titleText).text.toString())
        val update = activity.findViewById<Button>(R.id.updateButton)
        assertEquals("Update now", update.text.toString())
        update.performClick()
        // Drains the main looper so that the work posted by the click has run before the started
        // activity is read.
        ShadowLooper.idleMainLooper()
        val open = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, open.action)
        assertEquals("https://example.com/update", open.dataString)
        val close = activity.findViewById<View>(R.id.closeButton)
        assertEquals(View.VISIBLE, close.visibility)
        close.performClick()
        ShadowLooper.idleMainLooper()
        // nextStartedActivity consumes its entries, so the update intent read earlier is gone and
        // this is the next start.
        assertEquals(TopActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
    }

    @Test fun requiredUpdateHasNoCloseButton() {
        // GONE rather than INVISIBLE, so the button takes no space either.
        assertEquals(View.GONE, launch(AppUpdateType.REQUIRED).findViewById<View>(R.id.closeButton).visibility)
    }
}
