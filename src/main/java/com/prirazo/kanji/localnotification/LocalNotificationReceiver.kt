/*
 * Posts a reminder notification when a broadcast carries a non-negative kanji id, with the message
 * extra as its body text. It builds the notification on the "REMIND" channel, then a task stack of
 * the result screen's parents topped by an intent for the top screen that carries the same id
 * forward. Every post uses the fixed id 1000001, so a later reminder replaces an earlier one
 * instead of adding another.
 */
package com.prirazo.kanji.localnotification

import android.app.PendingIntent
import android.app.TaskStackBuilder
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.content.ContextCompat
import com.prirazo.kanji.R
import com.prirazo.kanji.ui.result.ResultActivity
import com.prirazo.kanji.ui.top.TopActivity

class LocalNotificationReceiver : BroadcastReceiver()
{
    override fun onReceive(context: Context, intent: Intent)
    {
        val kanjiId = intent.getIntExtra("notification_kanji_id", -1)
        // A missing id extra yields the default -1, so such broadcasts post nothing.
        if (kanjiId < 0)
            return;

        val message = intent.getStringExtra("notification_message")

        val notificationBuilder = NotificationCompat.Builder(context, "REMIND")

        // API 21 and later get the dedicated notification icon; older versions fall back to the
        // launcher icon.
        val smallIconId = if (android.os.Build.VERSION.SDK_INT >= 21) R.drawable.notification_icon else R.drawable.ic_launcher
        notificationBuilder.setSmallIcon(smallIconId)
        notificationBuilder.color = ContextCompat.getColor(context, R.color.notification_color)
        notificationBuilder
            .setContentTitle(context.getString(R.string.app_name))
            .setContentText(message)
            .setWhen(System.currentTimeMillis())
            .setAutoCancel(true)

        val intentTop = Intent(Intent.ACTION_VIEW)
        intentTop.setClass(context, TopActivity::class.java)
        intentTop.putExtra("notification_kanji_id", kanjiId)

        // Tapping the notification opens the top screen with the result screen's parent stack behind it
        val taskStackBuilder = TaskStackBuilder.create(context)
        taskStackBuilder.addParentStack(ResultActivity::class.java)
        taskStackBuilder.addNextIntent(intentTop)
        // With request code 0 and FLAG_UPDATE_CURRENT, each post overwrites the extras of the
        // earlier pending intent, so a tap delivers the latest kanji id.
        val contentIntent = taskStackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)

        notificationBuilder.setContentIntent(contentIntent)

        val manager = NotificationManagerCompat.from(context)

        val notification = notificationBuilder.build()
        manager.notify(1000001, notification)
    }
}
