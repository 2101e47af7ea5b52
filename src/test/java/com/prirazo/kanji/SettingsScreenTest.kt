/*
 * Exercises SettingActivity's settings list: its rows, the countdown choice dialog, the music and
 * effect switches, and the intents that its link rows start. setUp seeds through TestSupport,
 * takes KanjiPreferences from the returned Koin and launches the activity, and tearDown stops
 * Koin. row scrolls the RecyclerView and drains the looper so a view holder exists before it is
 * read. click taps a row, drains the looper and returns the next started intent, or null when none
 * started.
 */
package com.prirazo.kanji

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Build
import android.os.Looper
import android.view.View
import android.widget.RadioGroup
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.config.KanjiPreferences
import com.prirazo.kanji.ui.setting.SettingActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class SettingsScreenTest {
    private lateinit var prefs: KanjiPreferences
    private lateinit var activity: SettingActivity
    /**
     * The version is read from the package manager, so the expectation matches whatever the build
     * sets.
     */
    private val version get() = activity.packageManager.getPackageInfo(activity.packageName, 0).versionName

    @Before fun setUp() {
        prefs = TestSupport.awaitSeed().get()
        activity = Robolectric.buildActivity(SettingActivity::class.java).setup().get()
    }

    @After fun tearDown() { stopKoin() }

    private fun row(position: Int): View {
        val list = activity.findViewById<RecyclerView>(R.id.recyclerView)
        // A position off screen has no view holder until it is scrolled to and laid out by idling
        // the looper.
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        return list.findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun View.text(id: Int) = findViewById<TextView>(id).text.toString()

    private fun click(position: Int): Intent? {
        row(position).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        return shadowOf(activity).nextStartedActivity
    }

    /**
     * Finds the radio group inside the dialog tagged SingleChoiceDialogFragment; the casts and !!
     * throw if that dialog is not showing.
     */
    private fun countdownChoices() = (activity.supportFragmentManager
        .findFragmentByTag("SingleChoiceDialogFragment") as DialogFragment).dialog!!.findViewById<RadioGroup>(R.id.radioGroup)

    @Test fun settingsListStoresTheCountdownChoiceAndSwitches() {
        val titles = listOf(
            R.string.setting_setting_title, R.string.setting_countdown_time_title, R.string.setting_bgm_title,
            R.string.setting_sound_effect_title, R.string.setting_app_title, R.string.setting_review_app,
            R.string.setting_report_bug, R.string.setting_recommend_app, R.string.setting_other_title,
            R.string.setting_privacy_policy, R.string.setting_app_version,
        ).map(activity::getString)
        // Positions 0 to 10 follow this order, section titles included.
        assertEquals(titles, titles.indices.map { row(it).text(R.id.title) })
        assertEquals(version, row(10).text(R.id.body))

        click(1)
        assertEquals(2, countdownChoices().checkedRadioButtonId) // the stored default, 15 s
        countdownChoices().getChildAt(0).performClick() // 5 s
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, prefs.countdownTime)
        click(1) // the re-emitted list carries the new choice
        assertEquals(0, countdownChoices().checkedRadioButtonId)

        click(2)
        // Each tap flips a switch. Both start on, so one tap each turns them off, and another tap
        // on row 2 turns music back on.
        click(3)
        assertEquals(listOf(false, false), listOf(prefs.isBgmEnabled, prefs.isSoundEffectEnabled))
        click(2)
        assertTrue(prefs.isBgmEnabled)
    }

    @Test fun linksOpenTheMarketAMailOrTheFormAShareAndThePolicy() {
        assertEquals(Uri.parse(activity.getString(R.string.market_uri)), click(5)!!.data)

        val form = click(6)!! // no mail app here
        assertEquals(Intent.ACTION_VIEW, form.action)
        // With no mail handler, the bug report falls back to a web form whose address carries the
        // app version.
        assertTrue(form.dataString!!.startsWith("https://docs.google.com/forms/") && form.dataString!!.contains(version))
        val mailApp = ComponentName("mail", "mail.Compose")
        // Registering an activity that handles SENDTO for mailto makes the same row send a mail
        // instead.
        shadowOf(activity.packageManager).addActivityIfNotPresent(mailApp)
        shadowOf(activity.packageManager).addIntentFilterForActivity(mailApp,
            IntentFilter(Intent.ACTION_SENDTO).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("mailto") })
        val mail = click(6)!!
        assertEquals(listOf(Intent.ACTION_SENDTO, "mailto:"), listOf(mail.action, mail.dataString))
        // The expected mail body is the format string filled with the version, SDK level and
        // device model.
        val body = activity.getString(R.string.setting_report_bug_mail_body, version, Build.VERSION.SDK_INT.toString(), Build.MODEL)
        assertEquals(body, mail.getStringExtra(Intent.EXTRA_TEXT))

        val chooser = click(7)!!
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The share intent sits in the chooser's EXTRA_INTENT.
        val share = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(listOf(Intent.ACTION_SEND, activity.getString(R.string.setting_recommend_app_body)),
            listOf(share.action, share.getStringExtra(Intent.EXTRA_TEXT)))

        assertEquals("https://developer.example/privacy/", click(9)!!.dataString)
    }
}
