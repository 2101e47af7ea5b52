/*
 * Robolectric tests of what App.onCreate does on launch, and of the seeding rules in
 * SeedDataManager. The first two tests run the real application. They wait for the startup work,
 * then call launchAgain to repeat onCreate on the same stored data, and check seeding, boot
 * counting, the reminder channel and the daily alarms. The last two tests swap in a plain
 * Application so that nothing runs at start. They build a zip of csv text as an extra asset path
 * and run SeedDataManager directly against an in-memory Room database.
 */
package com.prirazo.kanji

import android.app.AlarmManager
import android.app.Application
import android.app.NotificationManager
import android.content.Context
import android.content.ContextWrapper
import android.content.res.AssetManager
import androidx.room.Room
import app.config.KanjiPreferences
import app.localstorage.dao.QuestionDao
import app.localstorage.dao.SubcategoryDao
import com.prirazo.kanji.data.localstorage.AppDatabase
import com.prirazo.kanji.data.localstorage.entity.QuestionEntity
import kanji.data.SeedDataManager
import kotlinx.coroutines.runBlocking
import model.AnswerStatus
import model.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.io.File
import java.util.Date
import java.util.zip.ZipEntry
import java.util.zip.ZipOutputStream

@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    private val app: Application get() = RuntimeEnvironment.getApplication()
    private val day = AlarmManager.INTERVAL_DAY

    /**
     * Lazy, so tearDown closes the database only in the tests that opened it.
     */
    private val memoryDb = lazy { Room.inMemoryDatabaseBuilder(app, AppDatabase::class.java).build() }
    private val db by memoryDb

    @After fun tearDown() {
        stopKoin()
        if (memoryDb.isInitialized()) db.close()
    }

    /**
     * Counts the non-blank lines of a bundled csv, which is the number of rows seeding is expected
     * to store.
     */
    private fun rows(file: String) = app.assets.open("data/$file").bufferedReader().readLines().count { it.isNotBlank() }

    /** Runs App.onCreate again on the same database file and preferences, as the next launch would. */
    private fun launchAgain() {
        // Koin is stopped first so that onCreate can start it again.
        stopKoin()
        app.onCreate()
    }

    @Test fun startSeedsOnceRecordsFirstBootAndCountsEachLaunch() {
        val koin = GlobalContext.get()
        val prefs = koin.get<KanjiPreferences>()
        val questions = koin.get<QuestionDao>()
        val subcategories = koin.get<SubcategoryDao>()
        // A nonzero first boot date is the sign that the launch's startup work has stored its
        // results.
        TestSupport.await { prefs.firstBootDate.time != 0L }
        val counts = { runBlocking { listOf(subcategories.count(), questions.count()) } }
        assertEquals(listOf(rows("subcategories.csv"), rows("questions.csv")), counts())
        assertNotNull(app.getSystemService(NotificationManager::class.java).getNotificationChannel("REMIND"))
        assertEquals(1, prefs.appBootingCount)

        // A launch more than 4 days after the first boot seeds again, then posts one reminder now.
        prefs.firstBootDate = Date(System.currentTimeMillis() - 5 * day)
        launchAgain()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        TestSupport.await { notifications.allNotifications.isNotEmpty() }
        // The counts match the files again, so the second seeding does not add duplicate rows.
        assertEquals(listOf(rows("subcategories.csv"), rows("questions.csv")), counts())
        // Each onCreate adds one to the boot count.
        assertEquals(2, prefs.appBootingCount)
    }

    @Test fun firstBootSchedulesOneDailyReminderPerListedQuestion() {
        val koin = GlobalContext.get()
        val prefs = koin.get<KanjiPreferences>()
        TestSupport.await { prefs.firstBootDate.time != 0L }
        val start = System.currentTimeMillis()
        // The first boot reminds of questions 548, 559 and 552; the bundled csv has fewer rows.
        runBlocking {
            koin.get<QuestionDao>().insertAll(*listOf(548, 559, 552).map {
                QuestionEntity(it, Category.NORMAL, 1, "語$it", "", "", "ご", "ごあいうえおかきくけこ", AnswerStatus.UNANSERED, 50)
            }.toTypedArray())
        }
        // Removing the stored first boot date makes the next launch behave as the first boot
        // again.
        app.getSharedPreferences("kanji_pref_key", Context.MODE_PRIVATE).edit().remove("first_boot_date").commit()
        launchAgain()
        val alarms = shadowOf(app.getSystemService(AlarmManager::class.java))
        // The first launch's own run may still set alarms for the inserted ids: wait for this launch's.
        TestSupport.await {
            prefs.firstBootDate.time >= start && alarms.scheduledAlarms.size == 3 &&
                alarms.scheduledAlarms.all { it.triggerAtMs >= prefs.firstBootDate.time + day }
        }
        val sorted = alarms.scheduledAlarms.sortedBy { it.triggerAtMs }
        assertEquals(setOf(548, 559, 552), sorted.map { shadowOf(it.operation).savedIntent.getIntExtra("notification_kanji_id", -1) }.toSet())
        // Sorted by trigger time, alarm i must fall between i+1 and i+1.01 days after the new
        // first boot date, which gives one alarm per day starting the next day.
        sorted.forEachIndexed { i, alarm ->
            val daysAhead = (alarm.triggerAtMs - prefs.firstBootDate.time).toDouble() / day
            assertTrue("alarm $i is $daysAhead days ahead", daysAhead >= i + 1 && daysAhead < i + 1.01)
        }
    }

    // Seeding rules, on an in-memory database fed with csv text of the test's own.

    private fun seed(subcategoriesCsv: String, questionsCsv: String) {
        // The entries sit under assets/data, so the AssetManager built from the zip serves them as
        // data/subcategories.csv and data/questions.csv.
        val zip = File.createTempFile("seed", ".zip")
        ZipOutputStream(zip.outputStream()).use { out ->
            for ((name, text) in listOf("subcategories.csv" to subcategoriesCsv, "questions.csv" to questionsCsv)) {
                out.putNextEntry(ZipEntry("assets/data/$name"))
                out.write(text.toByteArray())
                out.closeEntry()
            }
        }
        val assets = AssetManager().apply { addAssetPath(zip.path) }
        // Only the assets are swapped; everything else comes from the test application.
        val context = object : ContextWrapper(app) { override fun getAssets() = assets }
        runBlocking { SeedDataManager(context, db.questionDao(), db.subcategoryDao(), KanjiPreferences(app)).setup() }
    }

    /**
     * A plain Application keeps the app's own onCreate from seeding, so only the test's csv text
     * reaches the database.
     */
    @Test @Config(application = Application::class)
    fun invalidQuestionRowRejectsTheWholeQuestionFile() {
        val good = "1,1,,学校,,がっこう,がげっみてうぽわひくこ,95\n"
        // The first bad row has only nine candidate characters; the second has eleven but lacks き
        // from its reading.
        for (bad in listOf("1,1,,天気,,てんき,てんきあいうえおか,93", "1,1,,天気,,てんき,てんあいうえおかくけこ,93")) {
            val error = assertThrows(RuntimeException::class.java) { seed("1,1,,65\n", good + bad) }
            assertTrue(error.message!!.startsWith("Invalid csv"))
        }
        // The good row placed before each bad one was not stored either.
        assertEquals(0, runBlocking { db.questionDao().count() })
        // Rows of an unknown subcategory are skipped.
        seed("1,1,,65\n", good + "1,9,,天気,,てんき,てんきあいうえおかくけ,93\n")
        assertEquals(listOf("学校"), runBlocking { db.questionDao().getBySubcategoryId(1).map { it.word } })
    }

    @Test @Config(application = Application::class)
    fun oldBestScoresAreCarriedOverTimesTenOnTheFirstSeedOnly() {
        // Preference levels count from 0: EASY level 0 is subcategory 1, NORMAL level 1 is subcategory 2.
        val prefs = app.getSharedPreferences("kanji_pref_key", Context.MODE_PRIVATE)
        // EASY 1 and NORMAL 2 get the old scores 7 and 5, which the first seed should turn into 70
        // and 50.
        prefs.edit().putInt("best_score_key1_0", 7).putInt("best_score_key2_1", 5).commit()
        seed("1,1,,65\n2,2,,45\n", "")
        // A score for EASY 2 written after the first seed is ignored by the second seed, which
        // adds that subcategory with no best score.
        prefs.edit().putInt("best_score_key1_1", 9).commit()
        seed("1,1,,65\n2,2,,45\n1,2,,60\n", "")
        val best = { c: Category, n: Int -> runBlocking { db.subcategoryDao().getByCategoryAndId(c, n)!!.bestScore } }
        assertEquals(70, best(Category.EASY, 1))
        assertEquals(50, best(Category.NORMAL, 2))
        assertNull(best(Category.EASY, 2))
    }
}
