/*
 * Boots the application: it starts Koin, runs startup calls on injected helpers, registers a
 * notification channel and observes process-wide start and stop events. Every dependency is a lazy
 * Koin injection, so setupKoin must run before any of them is first touched in onCreate. A
 * background IO coroutine calls setup on reminderRepository and then decides whether to send or
 * schedule review reminders. That decision uses the stored first-boot date and reminder count from
 * KanjiPreferences, while the launch count and version code are updated on the main thread.
 */
package com.prirazo.kanji

import android.app.Application
import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.os.Build

import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import androidx.lifecycle.ProcessLifecycleOwner

import app.config.KanjiPreferences
import model.Category
import app.localstorage.dao.QuestionDao
import question.QuestionItem
import app.notification.NotificationSender
import sound.SoundPlayer
import app.ui.common.AdHelper
import app.ui.common.AppLifecycleEventChannel

import org.koin.android.ext.koin.androidLogger

import di.appModule
import di.dataModule

import kanji.data.SeedDataManager

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import org.koin.android.ext.android.inject
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.startKoin
import org.koin.core.logger.Level

import kotlinx.coroutines.Dispatchers

import java.util.Calendar
import java.util.Date

class App : Application(), LifecycleObserver {

    /**
     * Each of these properties resolves through Koin only on first access, which is why its first
     * use must come after setupKoin in onCreate.
     */
    private val dataLoader by inject<AdHelper>()
    private val sessionTracker by inject<AppLifecycleEventChannel>()

    private val reminderRepository by inject<SeedDataManager>()
    private val startupInitializer by inject<SoundPlayer>()

    private val preferences by inject<KanjiPreferences>()
    private val notificationSender by inject<NotificationSender>()
    private val questionRepository by inject<QuestionDao>()

    /**
     * ProcessLifecycleOwner calls this when the process as a whole comes to the foreground, and
     * the event is forwarded to sessionTracker; onAppStop does the same when it leaves.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onAppStart() {
        sessionTracker.onAppStart()
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onAppStop() {
        sessionTracker.onAppStop()
    }

    override fun onCreate() {
        super.onCreate()
        setupKoin()
        dataLoader.load()
        placeholder()
        createNotificationChannel()
        startupInitializer.init()

        // 监听应用openOrCloseApp
        ProcessLifecycleOwner.get().lifecycle.addObserver(this)

        // Runs off the main thread so that setup and the database queries don't block onCreate;
        // scheduleNotification starts only after setup returns, because both run in order in one
        // coroutine.
        GlobalScope.launch(Dispatchers.IO) {
            reminderRepository.setup()
            scheduleNotification()
        }

        // 记录应用版本号
        if (21 != preferences.preAppVersionCode) {
            preferences.preAppVersionCode = 21
        }

        // 记录启动次数
        incrementLaunchCount()
    }

    /**
     * 记录启动次数
     */
    private fun incrementLaunchCount() {
        preferences.appBootingCount++
    }

    /**
     * placeholder
     */
    private fun placeholder() {}

    /**
     * Schedule review notifications
     *
     */
    private suspend fun scheduleNotification() {
        // A zero timestamp means the first boot has not been recorded yet. Once it is recorded,
        // one notification is sent only when now is past first boot plus four days; for example, a
        // first boot on the 1st at 09:00 gives a threshold of the 5th at 09:00.
        if (preferences.firstBootDate.time != 0L) {
            val targetDate = Calendar.getInstance()
            targetDate.time = preferences.firstBootDate
            targetDate.add(Calendar.DAY_OF_MONTH, 4)

            val currentDate = Calendar.getInstance()

            if (currentDate.time > targetDate.time) {
                notificationSender.send(findQuestionForNotification())
            }
            return
        }

        // 该字段仅第一次更新，作为应用启动记录时间
        preferences.firstBootDate = Date()

        // On the boot that records the date, a nonzero reminder count sends one random question at
        // once; otherwise the three fixed ids are handed to schedule instead.
        if (preferences.reviewReminderCount != 0) {
            notificationSender.send(findQuestionForNotification())
            return
        }

        val questions = questionRepository.getByIds(listOf(548, 559, 552)).map {
            QuestionItem.fromEntity(it)
        }

        notificationSender.schedule(questions)
    }

    /**
     * Picks a random question from the fixed id list, or from all NORMAL questions when none of
     * those ids exist; random() throws NoSuchElementException if both lists are empty.
     */
    private suspend fun findQuestionForNotification(): QuestionItem {
        val targetIdQuestions = questionRepository.getByIds(
            listOf(
                1, 251, 257, 273, 276, 337, 348, 354,
                356, 362, 370, 378, 390, 402, 403
            )
        )

        val fromDatabase = targetIdQuestions.ifEmpty {
            questionRepository.getByCategory(Category.NORMAL)
        }

        return QuestionItem.fromEntity(fromDatabase.random())
    }

    /**
     * Setup koin
     */
    private fun setupKoin() {
        startKoin {
            androidContext(this@App)
            androidLogger(Level.ERROR)
            modules(appModule, dataModule)
        }
    }

    /**
     * Create a system notification channel
     *
     */
    private fun createNotificationChannel() {
        // Notification channels exist only from API 26 (O), so on earlier versions this returns
        // early.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            return
        }

        val notificationManager = getSystemService(NOTIFICATION_SERVICE) as NotificationManager

        // Create the NotificationChannel
        val importance = NotificationManager.IMPORTANCE_DEFAULT
        // 如果重复添加同一个id的channel，进行自动屏蔽
        if (notificationManager.getNotificationChannel("REMIND") != null) {
            return
        }

        val mChannel =
            NotificationChannel("REMIND", getString(R.string.notification_channel_name), importance)
        mChannel.description = getString(R.string.notification_channel_description)
        // VISIBILITY_PRIVATE hides the notification's content on a secure lock screen.
        mChannel.lockscreenVisibility = Notification.VISIBILITY_PRIVATE
        // Register the channel with the system. You can't change the importance
        // or other notification behaviors after this.
        notificationManager.createNotificationChannel(mChannel)
    }
}
