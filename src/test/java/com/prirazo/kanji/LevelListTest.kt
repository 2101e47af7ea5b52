/*
 * Robolectric tests of the level list screen for a category. Each test opens ListActivity with
 * ListArguments after startup, lays out the RecyclerView to read its rows as title and score text,
 * and taps rows by position. The tests cover opening a quiz, reloading best scores when the screen
 * comes back, the recommendation row with its install and dismiss choices, and the empty message.
 */
package com.prirazo.kanji

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.config.KanjiPreferences
import app.localstorage.dao.SubcategoryDao
import args.putArguments
import com.prirazo.kanji.data.localstorage.AppDatabase
import com.prirazo.kanji.ui.list.ListActivity
import com.prirazo.kanji.ui.question.QuestionActivity
import com.prirazo.kanji.ui.question.QuestionArguments
import kotlinx.coroutines.runBlocking
import list.ListArguments
import model.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(RobolectricTestRunner::class)
class LevelListTest {
    /**
     * Fetched on each use from the current Koin, which tearDown stops after every test.
     */
    private val dao get() = GlobalContext.get().get<SubcategoryDao>()
    /**
     * Title of the last row, which every list ends with while the recommendation is on.
     */
    private val recommended = "おすすめアプリ：もっと難しい漢字に挑戦"

    @Before fun seed() { TestSupport.awaitSeed() }

    @After fun tearDown() { stopKoin() }

    private fun open(category: Category): ActivityController<ListActivity> {
        val intent = Intent(RuntimeEnvironment.getApplication(), ListActivity::class.java)
            .apply { putArguments(ListActivity::arguments, ListArguments(category)) }
        return Robolectric.buildActivity(ListActivity::class.java, intent).setup()
    }

    /** The rows on screen as (title, score), laid out first. */
    private fun ListActivity.rows(): List<Pair<String, String>> {
        // The list is measured and laid out at 1080 × 2000 so that its rows exist as child views
        // before they are read.
        val list = findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 2000)
        return (0 until list.childCount).map { list.getChildAt(it) }.map {
            it.findViewById<TextView>(R.id.listItemTitle).text.toString() to it.findViewById<TextView>(R.id.listItemScore).text.toString()
        }
    }

    /**
     * Uses child views, so it relies on rows() having laid out the list first.
     */
    private fun ListActivity.tap(row: Int) = findViewById<RecyclerView>(R.id.recyclerView).getChildAt(row).performClick()

    @Test fun levelListOpensTheQuizAndReloadsBestScoresOnReturn() {
        val controller = open(Category.EASY)
        val activity = controller.get()
        TestSupport.await { activity.rows().size == 4 }
        // The three numbered EASY levels have no best score yet and show "-", followed by the
        // recommendation with no score.
        assertEquals(listOf("かんたん 1" to "-", "かんたん 2" to "-", "かんたん 3" to "-", recommended to ""), activity.rows())

        activity.tap(1)
        ShadowLooper.idleMainLooper()
        val started = shadowOf(activity).nextStartedActivity
        assertEquals(QuestionActivity::class.java.name, started.component!!.className)
        val second = runBlocking { dao.getByCategoryAndId(Category.EASY, 2)!! }
        // The quiz gets the second subcategory's database id, not its number 2, and is not a
        // review.
        assertEquals(QuestionArguments(second.id, false), started.getSerializableExtra("arguments"))
        assertTrue(TestSupport.sounds().wasResourcePlayed(R.raw.button))

        runBlocking { dao.updateAll(second.apply { bestScore = 80 }) }
        // Walking the controller from pause to resume stands in for coming back from the quiz, and
        // the screen must then reload scores from the database.
        controller.pause().stop().restart().start().resume()
        TestSupport.await { activity.rows()[1].second == "80点" }
    }

    @Test fun titledSubcategoriesAndRecommendationInstall() {
        val activity = open(Category.DAILY_WORDS).get()
        TestSupport.await { activity.rows().size == 3 }
        // DAILY_WORDS levels show their own titles instead of numbered names.
        assertEquals(listOf("天気", "食べ物", recommended), activity.rows().map { it.first })

        activity.tap(2)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        ShadowLooper.idleMainLooper()
        // Accepting the dialog opens the store page and records the recommendation in
        // KanjiPreferences.
        val market = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, market.action)
        assertEquals("market://details?id=com.prirazo.kanji2", market.dataString)
        assertTrue(GlobalContext.get().get<KanjiPreferences>().isRecommendedKanji2)
    }

    @Test fun noThanksHidesTheRecommendationForGood() {
        val activity = open(Category.NORMAL).get()
        TestSupport.await { activity.rows().size == 3 }
        // In NORMAL, row 2 is the recommendation, after the two levels.
        activity.tap(2)
        ShadowLooper.idleMainLooper()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_NEGATIVE).performClick()
        TestSupport.await { activity.rows().size == 2 }
        assertEquals(listOf("ふつう 1", "ふつう 2"), activity.rows().map { it.first })
        // Declining starts no activity.
        assertEquals(null, shadowOf(activity).nextStartedActivity)

        val again = open(Category.NORMAL).get()
        // A fresh screen still hides the row, so the choice is stored.
        TestSupport.await { again.rows().size == 2 }
    }

    @Test fun categoryWithoutSubcategoriesShowsTheEmptyMessage() {
        // Removes every subcategory stored with category 3, the one opened below as DAILY_WORDS.
        GlobalContext.get().get<AppDatabase>().openHelper.writableDatabase.execSQL("DELETE FROM subcategories WHERE category = 3")
        val activity = open(Category.DAILY_WORDS).get()
        TestSupport.await { activity.findViewById<TextView>(R.id.emptyMessageText).text.isNotEmpty() }
        assertEquals("この分野の問題はまだありません", activity.findViewById<TextView>(R.id.emptyMessageText).text.toString())
        // The recommendation row still shows when no levels exist.
        assertEquals(listOf(recommended), activity.rows().map { it.first })
    }
}
