/*
 * Robolectric tests of the review reminders. NotificationSender.send posts a reminder on the
 * REMIND channel, and its tap intent opens the top screen with the question id, which then shows
 * an answer dialog for that question. schedule sets one alarm per question on successive days,
 * aimed at LocalNotificationReceiver, and the reminder is posted when the alarm fires. Negative
 * and unknown ids lead to no notification and no dialog.
 */
package com.prirazo.kanji

import android.app.AlarmManager
import android.app.NotificationManager
import android.app.SearchManager
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.test.core.app.ApplicationProvider
import app.localstorage.dao.QuestionDao
import app.notification.NotificationSender
import com.prirazo.kanji.localnotification.LocalNotificationReceiver
import com.prirazo.kanji.ui.top.TopActivity
import kotlinx.coroutines.runBlocking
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
import question.QuestionItem

@RunWith(RobolectricTestRunner::class)
class NotificationReviewTest {
    private val context: Context = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each read sees the notifications posted so far.
     */
    private val notifications get() = shadowOf(context.getSystemService(NotificationManager::class.java)).allNotifications
    private val sender get() = GlobalContext.get().get<NotificationSender>()

    @After fun tearDown() { stopKoin() }

    /**
     * Loads the seeded row by id and converts it; the test fails if the id has no row.
     */
    private fun question(id: Int) =
        QuestionItem.fromEntity(runBlocking { GlobalContext.get().get<QuestionDao>().findById(id) }!!)

    @Test fun reminderOpensTopScreenWithTheAnswerDialog() {
        TestSupport.awaitSeed()
        val q = question(2)
        sender.send(q)
        // Drains the main looper so that the posted notification is in place before it is read.
        ShadowLooper.idleMainLooper()
        val notification = notifications.single()
        assertEquals("REMIND", notification.channelId)
        // android.text is the notification's body text extra, filled from notification_message
        // with the word.
        assertEquals(context.getString(R.string.notification_message, q.word), notification.extras.getString("android.text"))
        // The last intent saved in the content PendingIntent is the one a tap would send.
        val tap = shadowOf(notification.contentIntent).savedIntents.last()
        assertEquals(TopActivity::class.java.name, tap.component?.className)
        assertEquals(q.id, tap.getIntExtra("notification_kanji_id", 0))

        val activity = Robolectric.buildActivity(TopActivity::class.java, tap).setup().get()
        val dialog = TestSupport.binding(activity).notificationAnswerDialog
        // Waits, because the dialog is not yet visible right after setup.
        TestSupport.await { dialog.root.visibility == View.VISIBLE }
        assertEquals(listOf(q.prefix, q.word, q.postfix, q.reading),
            listOf(dialog.prefix, dialog.word, dialog.postfix, dialog.reading).map { it.text.toString() })
        dialog.searchMeaningButton.performClick()
        ShadowLooper.idleMainLooper()
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH, search.action)
        // The query is built from question_search_word with the word.
        assertEquals(context.getString(R.string.question_search_word, q.word), search.getStringExtra(SearchManager.QUERY))
        dialog.nextButton.performClick()
        ShadowLooper.idleMainLooper()
        assertEquals(View.GONE, dialog.root.visibility)
    }

    @Test fun scheduleSetsOneAlarmPerQuestionOnLaterDaysThatPostsItsReminder() {
        TestSupport.awaitSeed()
        val questions = listOf(question(1), question(3))
        val start = System.currentTimeMillis()
        sender.schedule(questions)
        val alarmManager = shadowOf(context.getSystemService(AlarmManager::class.java))
        // Sorted by trigger time, so the first question must get the earliest alarm.
        val alarms = alarmManager.scheduledAlarms.sortedBy { it.triggerAtTime }
        assertEquals(2, alarms.size)
        alarms.forEachIndexed { i, alarm ->
            val day = (alarm.triggerAtTime - start) / AlarmManager.INTERVAL_DAY.toDouble()
            // Alarm i falls between i+1 and i+1.01 days after the call, so the first alarm is one
            // day ahead.
            assertTrue("alarm $i at day $day", day >= i + 1 && day < i + 1.01)
            val intent = shadowOf(alarm.operation).savedIntent
            assertEquals(LocalNotificationReceiver::class.java.name, intent.component?.className)
            assertEquals(questions[i].id, intent.getIntExtra("notification_kanji_id", 0))
        }
        // Firing the second alarm must post exactly the second question's reminder.
        alarmManager.fireAlarm(alarms[1])
        ShadowLooper.idleMainLooper()
        assertEquals(context.getString(R.string.notification_message, questions[1].word),
            notifications.single().extras.getString("android.text"))
    }

    @Test fun negativeIdPostsNothingAndUnknownIdShowsNoDialog() {
        TestSupport.awaitSeed()
        // A copy of a real question, with id -1.
        sender.send(question(1).copy(id = -1))
        ShadowLooper.idleMainLooper()
        assertEquals(0, notifications.size)

        val intent = Intent(context, TopActivity::class.java).putExtra("notification_kanji_id", 9999)
        val activity = Robolectric.buildActivity(TopActivity::class.java, intent).setup().get()
        // Gives the top screen 300 ms to look up the id before checking that the dialog stayed
        // hidden.
        TestSupport.idleFor(300)
        assertEquals(View.GONE, TestSupport.binding(activity).notificationAnswerDialog.root.visibility)
    }
}
