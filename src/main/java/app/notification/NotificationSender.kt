/*
 * Delivers review reminders as broadcasts to LocalNotificationReceiver. send posts one
 * immediately, and schedule sets one alarm per question. Both build the same intent, which carries
 * the question id and a message formatted with the question's word.
 */
package app.notification

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import com.prirazo.kanji.R
import com.prirazo.kanji.localnotification.LocalNotificationReceiver
import question.QuestionItem

/**
 * Review reminders are posted by LocalNotificationReceiver, either now or from an alarm.
 */
class NotificationSender(private val context: Context) {

    fun send(question: QuestionItem) {
        context.sendBroadcast(createIntent(question))
    }

    /**
     * The question at index i is reminded i + 1 days from now.
     */
    fun schedule(questions: List<QuestionItem>) {
        val alarmManager = context.getSystemService(Context.ALARM_SERVICE) as AlarmManager
        questions.forEachIndexed { index, question ->
            // The question id as request code keeps one pending intent per question.
            val pendingIntent = PendingIntent.getBroadcast(
                context,
                question.id,
                createIntent(question),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
            )
            // For example, the third question (index 2) fires 3 × 86,400,000 ms from now.
            val triggerAtMillis = System.currentTimeMillis() + (index + 1) * AlarmManager.INTERVAL_DAY
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent)
        }
    }

    private fun createIntent(question: QuestionItem): Intent =
        Intent(context, LocalNotificationReceiver::class.java).apply {
            putExtra("notification_kanji_id", question.id)
            putExtra("notification_message", context.getString(R.string.notification_message, question.word))
        }
}
