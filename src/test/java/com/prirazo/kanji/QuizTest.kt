/*
 * Robolectric tests of the quiz screen, QuestionActivity, on the first EASY subcategory seeded at
 * startup. Helpers open the screen and wait until it is ready, read and click views, type an
 * answer by tapping the candidate button whose text matches each character, and advance the main
 * looper clock. The tests follow a whole quiz to the result screen. They also cover an empty
 * subcategory, the limits on answer input, the countdown timer, pausing, back handling and when a
 * review shows an interstitial.
 */
package com.prirazo.kanji

import android.app.SearchManager
import android.content.Intent
import android.os.Looper.getMainLooper
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.ProgressBar
import android.widget.TextView
import app.config.KanjiPreferences
import app.localstorage.dao.SubcategoryDao
import app.ui.common.AppLifecycleEventChannel
import app.ui.result.ResultArguments
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import args.putArguments
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.prirazo.kanji.ui.question.QuestionActivity
import com.prirazo.kanji.ui.question.QuestionArguments
import com.prirazo.kanji.ui.result.ResultActivity
import com.prirazo.kanji.ui.setting.SettingActivity
import kotlinx.coroutines.runBlocking
import model.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import org.robolectric.shadows.ShadowLooper
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class QuizTest {
    /**
     * A getter, so each test reads KanjiPreferences from the Koin of its own app run.
     */
    private val preferences get() = GlobalContext.get().get<KanjiPreferences>()
    /**
     * Set in seed before each test; the empty-subcategory test replaces it.
     */
    private var subcategoryId = 0
    private lateinit var activity: QuestionActivity

    @Before fun seed() {
        TestSupport.awaitSeed()
        // The database id of EASY number 1, which is what QuestionArguments takes.
        subcategoryId = runBlocking { GlobalContext.get().get<SubcategoryDao>().getByCategoryAndId(Category.EASY, 1)!!.id }
    }

    @After fun tearDown() { stopKoin() }

    /** Opens the quiz of subcategoryId (EASY 1: 学校, 天気, 図書館) and waits until [ready], by default its first question. */
    private fun open(isReview: Boolean = false, ready: () -> Boolean = { text(R.id.sentenceText).isNotEmpty() }): QuestionActivity {
        val intent = Intent(RuntimeEnvironment.getApplication(), QuestionActivity::class.java)
            .apply { putArguments(QuestionActivity::arguments, QuestionArguments(subcategoryId, isReview)) }
        // Stored in the field because all the view helpers read from it.
        activity = Robolectric.buildActivity(QuestionActivity::class.java, intent).setup().get()
        TestSupport.await(done = ready)
        return activity
    }

    private fun view(id: Int): View = activity.findViewById(id)
    private fun text(id: Int) = (view(id) as TextView).text.toString()
    private fun shown(id: Int) = view(id).visibility == View.VISIBLE
    /** Whether the mark was animated in (Robolectric runs the whole animation, which ends by hiding it). */
    private fun marked(id: Int) = shadowOf(view(id)).animations.isNotEmpty()
    private fun click(id: Int) { view(id).performClick(); ShadowLooper.idleMainLooper() }
    /**
     * Advances the main looper clock, running the timers and delayed steps that fall due in that
     * span.
     */
    private fun idle(millis: Long) = shadowOf(getMainLooper()).idleFor(Duration.ofMillis(millis))
    private fun progress() = (view(R.id.timerProgress) as ProgressBar).progress
    /**
     * The eleven candidate buttons are looked up by resource name, from candidateButton1 to
     * candidateButton11.
     */
    private val buttons get() = (1..11).map { activity.findViewById<Button>(activity.resources.getIdentifier("candidateButton$it", "id", activity.packageName)) }
    /**
     * Throws if no button shows a character, and a repeated character taps the same button again.
     */
    private fun type(chars: String) = chars.forEach { c -> buttons.first { it.text == c.toString() }.performClick(); ShadowLooper.idleMainLooper() }

    /**
     * Submits whatever is typed, waits 400 ms for the answer dialog, then goes to the next
     * question.
     */
    private fun submitAndNext() {
        click(R.id.timerButton)
        idle(400)
        click(R.id.next_button)
    }

    @Test fun quizGoesThroughTheSubcategoryToTheResult() {
        open()
        assertEquals("1", text(R.id.questionNumber))
        assertEquals("/ 3", text(R.id.totalCount))
        assertEquals("毎朝学校に通う", text(R.id.sentenceText))
        // The buttons show the row's candidate characters in csv order.
        assertEquals("がげっみてうぽわひくこ".map { it.toString() }, buttons.map { it.text.toString() })

        type("がっこう")
        click(R.id.timerButton)
        assertTrue(marked(R.id.correctImage))
        assertFalse(marked(R.id.incorrectImage))
        assertTrue(TestSupport.sounds().wasResourcePlayed(R.raw.decision5))
        // The answer dialog is expected once 400 ms have passed after submitting.
        idle(400)
        assertTrue(shown(R.id.answerDialog))
        assertEquals(listOf("毎朝", "学校", "に通う", "がっこう"), listOf(R.id.prefix, R.id.word, R.id.postfix, R.id.reading).map(::text))

        click(R.id.search_meaning_button)
        val search = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_WEB_SEARCH, search.action)
        // The search query is the word followed by 意味.
        assertEquals("学校 意味", search.getStringExtra(SearchManager.QUERY))

        click(R.id.next_button)
        assertFalse(shown(R.id.answerDialog))
        assertEquals("2", text(R.id.questionNumber))
        assertEquals("天気が良い", text(R.id.sentenceText))
        submitAndNext()
        assertEquals("駅前の図書館で本を借りる", text(R.id.sentenceText))
        // Pressing next on the last question starts ResultActivity.
        submitAndNext()

        val result = shadowOf(activity).nextStartedActivity
        assertEquals(ResultActivity::class.java.name, result.component!!.className)
        val arguments = result.getSerializableExtra("arguments") as ResultArguments
        assertEquals(subcategoryId, arguments.subcategoryId)
        // The two empty submissions are recorded as wrong answers.
        assertEquals(listOf("学校" to true, "天気" to false, "図書館" to false), arguments.answers.map { it.question.word to it.isCorrect })
    }

    @Test fun subcategoryWithoutQuestionsOpensWithoutACrash() {
        val errors = mutableListOf<Throwable>()
        val handler = Thread.getDefaultUncaughtExceptionHandler()
        // Errors thrown on any thread are collected instead of ending the run, and the old handler
        // is put back in finally.
        Thread.setDefaultUncaughtExceptionHandler { _, e -> errors += e }
        try {
            val dao = GlobalContext.get().get<SubcategoryDao>()
            subcategoryId = runBlocking {
                // An extra EASY subcategory, numbered 99, with no questions.
                dao.insertAll(SubcategoryEntity(0, Category.EASY, 99, "empty", 0, null))
                dao.getByCategoryAndId(Category.EASY, 99)!!.id
            }
            // The screen counts as ready once it shows a total of 0.
            open { text(R.id.totalCount) == "/ 0" }
            TestSupport.idleFor(300)
            assertEquals(listOf<Throwable>(), errors)
        } finally {
            Thread.setDefaultUncaughtExceptionHandler(handler)
        }
    }

    @Test fun answerIsComposedUpToEightCharsAndAWrongOneIsMarked() {
        open()
        // Nine characters are typed, but only the first eight are kept.
        type("がげっみてうぽわひ")
        assertEquals("がげっみてうぽわ", text(R.id.questionTitle))
        // The previous button removes the last kept character.
        click(R.id.previousButton)
        assertEquals("がげっみてうぽ", text(R.id.questionTitle))

        click(R.id.timerButton)
        assertTrue(marked(R.id.incorrectImage))
        assertTrue(TestSupport.sounds().wasResourcePlayed(R.raw.incorrect2))
        // After a wrong submission, further typing leaves the answer unchanged.
        type("が")
        assertEquals("がげっみてうぽ", text(R.id.questionTitle))
    }

    @Test fun countdownSubmitsAtZeroAndRestartsForTheNextQuestion() {
        // A two-second countdown, so each second moves the progress by 50.
        preferences.setCountdownTime(2)
        open()
        assertTrue(shown(R.id.timerProgress))
        idle(1000)
        assertEquals(50, progress())
        idle(1000)
        assertEquals(0, progress())
        // Reaching zero submits the empty answer as wrong, and the dialog appears within the next
        // 1400 ms.
        assertFalse(shown(R.id.answerDialog))
        idle(1400)
        assertTrue(shown(R.id.answerDialog))
        assertTrue(marked(R.id.incorrectImage))

        click(R.id.next_button)
        // The next question restarts the countdown from full.
        assertEquals(100, progress())
        idle(1000)
        assertEquals(50, progress())
    }

    @Test fun pauseMenuAppStopAndBack() {
        preferences.setCountdownTime(2)
        open()
        click(R.id.timerPauseButton)
        assertTrue(shown(R.id.pauseDialog))
        idle(5000)
        // While the pause dialog is up, 5 seconds pass with no countdown and no submission.
        assertEquals(100, progress())
        assertFalse(shown(R.id.answerDialog))
        click(R.id.resumeButton)
        assertFalse(shown(R.id.pauseDialog))
        idle(1000)
        assertEquals(50, progress())

        // An app stop event also pauses the quiz, so progress stays at 50 while stopped.
        GlobalContext.get().get<AppLifecycleEventChannel>().onAppStop()
        TestSupport.await { shown(R.id.pauseDialog) }
        idle(5000)
        assertEquals(50, progress())
        // The pause dialog's settings button opens SettingActivity.
        click(R.id.settingButton)
        assertEquals(SettingActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        // Back while paused resumes; otherwise it closes the screen.
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertFalse(shown(R.id.pauseDialog))
        assertFalse(activity.isFinishing)
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        ShadowLooper.idleMainLooper()
        assertTrue(activity.isFinishing)
    }

    @Test fun reviewShowsTheInterstitialOnEveryThirdTimeThenStartsTheTimer() {
        preferences.setCountdownTime(2)
        // Two earlier requests are counted, so this review open is the third and shows an
        // interstitial.
        preferences.incrementAdShowingCount()
        preferences.incrementAdShowingCount()
        val shows = InterstitialAd.getShowCount()
        open(isReview = true)
        assertEquals(shows + 1, InterstitialAd.getShowCount())
        idle(1000)
        assertEquals(50, progress())

        // The fourth request shows no interstitial, yet the countdown still runs.
        open(isReview = true)
        assertEquals(shows + 1, InterstitialAd.getShowCount())
        idle(1000)
        assertEquals(50, progress())
    }
}
