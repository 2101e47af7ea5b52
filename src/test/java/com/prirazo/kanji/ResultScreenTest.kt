/*
 * Tests the quiz result screen under Robolectric: the score, grade stamp, record mark and score
 * mean; the answer list; the stored best score and answer statuses; the saved result document;
 * review prompts; the interstitial on back; and the retry and next buttons. Each test seeds
 * through TestSupport, builds answers from the seeded questions and opens ResultActivity with a
 * ResultArguments intent, as the quiz does. The screen works asynchronously, so tests poll with
 * pumpUntil, which advances the main looper and real time together. Every opened controller is
 * kept so tearDown can destroy it before stopping Koin.
 */
package com.prirazo.kanji

import android.app.SearchManager
import android.content.DialogInterface
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.*
import android.widget.*
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import app.config.KanjiPreferences
import app.localstorage.dao.QuestionDao
import app.localstorage.dao.SubcategoryDao
import app.ui.result.ResultArguments
import args.putArguments
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.firebase.firestore.FirebaseFirestore
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import com.prirazo.kanji.ui.question.QuestionActivity
import com.prirazo.kanji.ui.question.QuestionArguments
import com.prirazo.kanji.ui.result.ResultActivity
import kotlinx.coroutines.runBlocking
import model.AnswerStatus
import nl.dionsegijn.konfetti.KonfettiView
import org.junit.*
import org.junit.Assert.*
import org.junit.runner.RunWith
import org.koin.core.Koin
import org.koin.core.context.*
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import question.Answer
import question.QuestionItem
import java.time.Duration

/** Runs the main looper on in 10 ms steps (looper and wall time) until [done] holds, for at most 10 s. */
internal fun pumpUntil(what: String, done: () -> Boolean) {
    // Wall time bounds the wait. Each loop sleeps 10 ms so background threads can run, then
    // advances the paused looper 10 ms so posted delays come due.
    val end = System.currentTimeMillis() + 10_000
    while (!done()) {
        // Once 10 s have passed, check throws IllegalStateException naming what was awaited.
        check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
        Thread.sleep(10)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10))
    }
}

@RunWith(RobolectricTestRunner::class)
class ResultScreenTest {
    private lateinit var koin: Koin
    /**
     * These getters resolve from the Koin context that setUp started for this test.
     */
    private val subcategories get() = koin.get<SubcategoryDao>()
    private val prefs get() = koin.get<KanjiPreferences>()
    /**
     * Tests count its documents before and after opening a screen to tell when one new result has
     * been saved.
     */
    private val results get() = FirebaseFirestore.getInstance().collection("results")

    /**
     * Every controller that open builds goes here, so tearDown can destroy them all.
     */
    private val opened = mutableListOf<ActivityController<ResultActivity>>()

    @Before fun setUp() { koin = TestSupport.awaitSeed() }

    @After fun tearDown() {
        opened.forEach { it.destroy() } // ends their view models' work before the next test's app
        stopKoin()
    }

    /** [total] answers over the subcategory's questions in turn, the first [correct] of them right. */
    private fun answers(subcategoryId: Int, correct: Int, total: Int): List<Answer> {
        // The subcategory's questions come in DAO order, and the index wraps with i % size when
        // total is larger than their number.
        val questions = runBlocking { koin.get<QuestionDao>().getBySubcategoryId(subcategoryId) }
        return List(total) { i ->
            val q = QuestionItem.fromEntity(questions[i % questions.size])
            // Right answers give the reading and wrong ones give "x". For example, correct 2 and
            // total 3 makes answers 0 and 1 right and answer 2 wrong.
            Answer(q, if (i < correct) q.reading else "x", i < correct)
        }
    }

    /** Opens the result screen the way the quiz's last answer does. */
    private fun open(subcategoryId: Int, answers: List<Answer>): ResultActivity {
        val intent = Intent(ApplicationProvider.getApplicationContext(), ResultActivity::class.java)
        intent.putArguments(ResultActivity::arguments, ResultArguments(subcategoryId, answers))
        return Robolectric.buildActivity(ResultActivity::class.java, intent).setup().also { opened += it }.get()
    }

    private fun setRow(id: Int, best: Int?, mean: Int? = null) = runBlocking {
        val row = subcategories.findById(id)
        // The row is rebuilt keeping its id, category, number and title. A null mean keeps the
        // stored mean, while best replaces the stored best even when it is null.
        subcategories.updateAll(SubcategoryEntity(row.id, row.category, row.number, row.title, mean ?: row.scoreMean, best))
    }

    private fun ResultActivity.shown(id: Int) = findViewById<View>(id).visibility == View.VISIBLE
    private fun ResultActivity.text(id: Int) = findViewById<TextView>(id).text.toString()
    /**
     * Returns the resource id the stamp's drawable was created from, so tests can tell which grade
     * image is shown.
     */
    private fun ResultActivity.stampRes() = shadowOf(findViewById<ImageView>(R.id.stamp).drawable).createdFromResId
    private fun ResultActivity.reviewDialog() =
        supportFragmentManager.findFragmentByTag("ReviewDialogFragment") as DialogFragment?
    private fun ResultActivity.back() = onKeyDown(KeyEvent.KEYCODE_BACK, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
    private fun DialogFragment.click(which: Int) {
        (dialog as AlertDialog).getButton(which).performClick()
        shadowOf(Looper.getMainLooper()).idle() // the dialog hands button clicks on through the looper
    }

    @Test fun lastAnswerOpensResultThatScoresStoresAndClosesOnBack() {
        // An earlier best of 50, below this run's 100, is what makes the record mark show.
        setRow(1, best = 50)
        repeat(4) { prefs.incrementReviewReminderCount() } // this is the fifth result
        repeat(2) { prefs.incrementAdShowingCount() } // the interstitial is due on the next request
        // These counts are taken before opening, so the asserts below can check for one save, no
        // new rows and exactly one more interstitial.
        val rows = runBlocking { subcategories.count() }
        val saved = results.documents.size
        val shows = InterstitialAd.getShowCount()
        val answers = answers(1, 3, 3)
        val a = open(1, answers)
        a.back()
        assertFalse("back is ignored before the stamp", a.isFinishing)
        a.findViewById<AdView>(R.id.adBanner).run { assertTrue(isLoaded && adUnitId != null && adSize != null) }

        pumpUntil("review prompt") { a.reviewDialog() != null }
        // Accepting opens the market link and turns further reminders off.
        a.reviewDialog()!!.click(DialogInterface.BUTTON_POSITIVE)
        assertEquals(Uri.parse(a.getString(R.string.market_uri)), shadowOf(a).nextStartedActivity.data)
        assertFalse(prefs.shouldShowReviewReminder())

        // 3 of 3 correct scores 100.
        assertEquals("100", a.text(R.id.score))
        pumpUntil("confetti") { a.findViewById<KonfettiView>(R.id.confetti).isActive() }
        assertEquals(R.drawable.stamp_very_good, a.stampRes())
        assertTrue(TestSupport.sounds().wasResourcePlayed(R.raw.stamp))
        assertTrue(TestSupport.sounds().wasResourcePlayed(R.raw.cheer2))
        assertTrue(a.shown(R.id.breakRecord))
        assertEquals(a.getString(R.string.result_score_mean_unit, 65), a.text(R.id.scoreMean))

        val list = a.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(3, list.adapter!!.itemCount)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals(answers[0].question.word, row.findViewById<TextView>(R.id.answerWord).text)
        // Tapping an answer row starts a web search for its word.
        row.performClick()
        val search = shadowOf(a).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH, search.action)
        assertEquals(a.getString(R.string.question_search_word, answers[0].question.word), search.getStringExtra(SearchManager.QUERY))

        pumpUntil("result saved") { results.documents.size > saved }
        // Saving updates rows in place, so the row count is unchanged and the best becomes 100.
        assertEquals(rows, runBlocking { subcategories.count() })
        assertEquals(100, runBlocking { subcategories.findById(1).bestScore })
        val questions = runBlocking { koin.get<QuestionDao>().getByIds(answers.map { it.question.id }) }
        assertEquals(List(3) { AnswerStatus.CORRECT }, questions.map { it.status })
        val doc = results.documents.last()
        assertEquals(listOf(1, 3, 100), listOf(doc["subcategory_number"], doc["correct_count"], doc["best_score"]))

        pumpUntil("buttons") { a.shown(R.id.retryButton) }
        // Once the buttons are shown, back is accepted: the due interstitial shows once and the
        // activity finishes.
        a.back()
        assertEquals(shows + 1, InterstitialAd.getShowCount())
        assertTrue(a.isFinishing)
    }

    @Test fun gradeMarkAndMeanFollowTheScoreAndTheEarlierBest() {
        // first attempt, 7 of 10 is 70: good, and no record mark without an earlier best
        var a = open(2, answers(2, 7, 10))
        pumpUntil("stamp") { a.shown(R.id.stamp) }
        assertEquals(R.drawable.stamp_good, a.stampRes())
        assertFalse(a.shown(R.id.breakRecord))
        // The first attempt stores its score of 70 as the best.
        pumpUntil("best stored") { runBlocking { subcategories.findById(2).bestScore } == 70 }
        pumpUntil("grade sound") { TestSupport.sounds().wasResourcePlayed(R.raw.decision24) }
        // A good grade plays decision24 but not the cheer that the very good grade in the first
        // test adds.
        assertFalse(TestSupport.sounds().wasResourcePlayed(R.raw.cheer2))

        // 2 of 3 is 66: bad, below the best of 70, which stays; no mean to show
        setRow(2, best = 70, mean = 0)
        val saved = results.documents.size
        val answers = answers(2, 2, 3)
        a = open(2, answers)
        pumpUntil("result saved") { results.documents.size > saved }
        // 2 of 3 gives 66, not 67, so the score is cut off rather than rounded.
        assertEquals("66", a.text(R.id.score))
        pumpUntil("stamp") { a.shown(R.id.stamp) }
        assertEquals(R.drawable.stamp_bad, a.stampRes())
        assertFalse(a.shown(R.id.breakRecord))
        assertFalse(a.shown(R.id.scoreMean))
        assertEquals(70, runBlocking { subcategories.findById(2).bestScore })
        val wrong = runBlocking { koin.get<QuestionDao>().findById(answers[2].question.id) }!!
        // The third answer was wrong, so its question is stored as INCORRECT.
        assertEquals(AnswerStatus.INCORRECT, wrong.status)
        pumpUntil("bad grade sound") { TestSupport.sounds().wasResourcePlayed(R.raw.decision4) }
    }

    @Test fun retryAndNextReopenTheQuizAsReview() {
        // Clicks the button and returns the quiz arguments it started, or null when nothing was
        // started.
        fun opened(a: ResultActivity, button: Int): QuestionArguments? {
            a.findViewById<View>(button).performClick()
            val intent = shadowOf(a).nextStartedActivity ?: return null
            assertEquals(QuestionActivity::class.java.name, intent.component!!.className)
            return intent.getSerializableExtra(QuestionActivity::arguments.name) as QuestionArguments
        }
        val a = open(1, answers(1, 1, 3))
        pumpUntil("answers") { a.shown(R.id.recyclerView) } // shown once the next subcategory is looked up
        // Both buttons reopen the quiz in review mode: retry on the same subcategory and next on
        // subcategory 2.
        assertEquals(QuestionArguments(1, true), opened(a, R.id.retryButton))
        assertEquals(QuestionArguments(2, true), opened(a, R.id.nextButton))

        val last = open(3, answers(3, 1, 3)) // the category's last subcategory has no next
        pumpUntil("answers") { last.shown(R.id.recyclerView) }
        assertNull(opened(last, R.id.nextButton))
    }

    @Test fun everyFifthResultAsksForAReviewUntilDeclined() {
        // Opens a result, advances the looper 600 ms, then returns whatever review dialog is
        // showing.
        fun promptAfterOpening(): DialogFragment? {
            val a = open(1, answers(1, 3, 3))
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600))
            return a.reviewDialog()
        }
        // Three earlier counts make the next open the fourth result, which gets no prompt; the
        // open after it is the fifth, which does.
        repeat(3) { prefs.incrementReviewReminderCount() }
        assertNull("fourth result", promptAfterOpening())
        val prompt = promptAfterOpening()!!
        // Declining turns reminders off just as accepting does.
        prompt.click(DialogInterface.BUTTON_NEGATIVE)
        assertFalse(prefs.shouldShowReviewReminder())
        // Even after enough counts to reach a tenth result, no prompt returns.
        repeat(4) { prefs.incrementReviewReminderCount() }
        assertNull("tenth result after no", promptAfterOpening())
    }
}
