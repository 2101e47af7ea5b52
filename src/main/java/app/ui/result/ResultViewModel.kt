/*
 * Scores a finished quiz from the passed answers and drives the result screen through one-shot
 * LiveEvent signals. On construction a coroutine publishes the score, loads the played subcategory
 * and the one numbered after it, flags a new best, waits, publishes the grade, then stores the
 * best score and per-question status and reports the result to analytics and Firestore. The screen
 * calls onStampShown once its stamp appears; that emits grade-specific events and sets the flag
 * onBackPressed reads.
 */
package app.ui.result

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.KanjiPreferences
import model.AnswerStatus
import model.Grade
import util.Analytics
import util.EventHelper
import util.LiveEvent
import app.util.ScoreCalculator
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.max
import question.Answer
import com.prirazo.kanji.ui.question.QuestionArguments
import data.FirestoreRepository

class ResultViewModel(
    private val arguments: ResultArguments,
    private val questionDao: app.localstorage.dao.QuestionDao,
    private val subcategoryDao: app.localstorage.dao.SubcategoryDao,
    private val commonPreference: KanjiPreferences,
    firestoreRepository: FirestoreRepository,
    analytics: Analytics
) :
    ViewModel() {
    /**
     * Counts correct answers only; the total is answers.size.
     */
    private val answeredCount = arguments.answers.count { it.isCorrect }
    private val score = ScoreCalculator.calculateScore(answeredCount, arguments.answers.size)
    private var currentSubcategory: SubcategoryEntity? = null
    /**
     * A score of 100 or more is VERY_GOOD and 70 to 99 is GOOD, so 85 gives GOOD and 69 gives BAD.
     */
    private val gradeValue = when {
        score >= 100 -> Grade.VERY_GOOD
        score >= 70 -> Grade.GOOD
        else -> Grade.BAD
    }
    private var stampShown = false

    val scorePercent = LiveEvent<Int>()
    val grade = LiveEvent<Grade>()
    val newHighScoreEvent: LiveEvent<Unit> = LiveEvent()
    val scoreMean = MutableLiveData<Int>() // subcategory avarage score
    val answers = LiveEvent<List<Answer>>()
    val savedEvent = LiveEvent<Unit>()
    val stampShownEvent = LiveEvent<Unit?>()
    val stampEvent = LiveEvent<Unit?>()
    val gradeEvent = LiveEvent<Grade?>()
    val selectedQuestionText = LiveEvent<String>()
    val reviewPromptEvent: LiveEvent<Unit?> = LiveEvent()
    val backEvent: LiveEvent<Unit> = LiveEvent()
    val navigationEvent = LiveEvent<QuestionArguments>()
    val retryEvent = LiveEvent<Unit?>()
    val reviewConfirmedEvent: LiveEvent<Unit?> = LiveEvent()
    val gradeUpdateEvent = LiveEvent<Grade>()
    val beforeNavigateEvent = LiveEvent<Unit?>()

    val veryGoodGradeEvent = LiveEvent<Unit?>()
    val goodGradeEvent = LiveEvent<Unit?>()
    val badGradeEvent = LiveEvent<Unit?>()

    init {
        viewModelScope.launch (Dispatchers.Default) {
            scorePercent.value = score
            val subcategory = subcategoryDao.findById(arguments.subcategoryId)
            // This is the subcategory numbered one higher in the same category; it stays null
            // until this line runs or when none exists, and navigateToCurrentSubcategory and the
            // stamp event depend on it.
            currentSubcategory = subcategoryDao.getByCategoryAndId(subcategory.category, subcategory.number + 1)
            // A first attempt has no stored best, so it never counts as a new high score;
            // otherwise the new score must be strictly higher.
            if (subcategory.bestScore != null && subcategory.bestScore!! < score) {
                EventHelper.send(newHighScoreEvent)
            }
            // A mean of zero or less is not posted, so the observer keeps no value.
            if (subcategory.scoreMean > 0)
            scoreMean.postValue(subcategory.scoreMean)
            answers.value = arguments.answers
            EventHelper.send(savedEvent)
            delay(500L)
            grade.value = gradeValue
            gradeUpdateEvent.value = gradeValue
            // The -1 fallback lets a first result become the best even when it scores 0.
            subcategory.bestScore = max(subcategory.bestScore ?: -1, score)
            subcategoryDao.updateAll(subcategory)
            saveQuestionStatus()
            analytics.logResult(subcategory.category, subcategory.number, score)
            firestoreRepository.saveResult(arguments.answers, subcategory.number, answeredCount, subcategory.bestScore)
        }
    }

    private suspend fun saveQuestionStatus() {
        // When a question was answered more than once, only its first answer sets its status.
        val questionAnswers = arguments.answers.groupBy { it.question.id }
        val questions = questionDao.getByIds(arguments.answers.map { it.question.id })
        questionDao.updateAll(questions.map {
            questionAnswers[it.id]?.firstOrNull()?.let { answer ->
                it.status = if (answer.isCorrect) AnswerStatus.CORRECT else AnswerStatus.INCORRECT
            }
            // Questions with no matching answer are written back unchanged.
            it
        })
    }

    // while reminders are enabled, prompt on every fifth call
    private fun shouldPromptReview(): Boolean {
        if (!commonPreference.shouldShowReviewReminder()) return false
        val count = commonPreference.getReviewReminderCount()
        commonPreference.incrementReviewReminderCount()
        // The count is read before it is incremented, so the prompt appears when the stored count
        // was 4, 9, 14 and so on.
        return count % 5 == 4
    }

    fun onQuestionSelected(item: Answer) {
        EventHelper.send(beforeNavigateEvent)
        selectedQuestionText.value = item.question.word
    }

    /**
     * Returns false in both branches; backEvent is emitted only after the stamp sequence has set
     * stampShown.
     */
    fun onBackPressed(): Boolean {
        if (stampShown) {
            EventHelper.send(backEvent)
            return false
        }
        return false
    }

    fun onCreate() {
        viewModelScope.launch {
            if (shouldPromptReview()) {
                delay(500L)
                EventHelper.send(reviewPromptEvent)
            }
        }
    }

    fun onTryAgainClicked() = EventHelper.send(retryEvent)
    /**
     * Emits the same retryEvent as onTryAgainClicked.
     */
    fun onCloseClicked() = EventHelper.send(retryEvent)
    fun navigateToCurrentSubcategory() {
        currentSubcategory?.let {
            EventHelper.send(beforeNavigateEvent)
            navigationEvent.value = QuestionArguments(it.id, true)
        }
    }
    fun navigateToCategory() {
        EventHelper.send(beforeNavigateEvent)
        // Reuses the subcategory that was just played.
        navigationEvent.value = QuestionArguments(arguments.subcategoryId, true)
    }

    /**
     * Once disabled, shouldPromptReview returns false on every later call.
     */
    fun markReviewPromptShown() = commonPreference.disableReviewReminder()

    fun onReviewConfirmed() {
        EventHelper.send(reviewConfirmedEvent)
        commonPreference.disableReviewReminder()
    }

    /**
     * gradeEvent is set only for VERY_GOOD and GOOD, while BAD sends only badGradeEvent.
     */
    fun onStampShown(): Job = viewModelScope.launch(Dispatchers.Default) {
        delay(100L)
        when (gradeValue) {
            Grade.VERY_GOOD -> {
                EventHelper.send(veryGoodGradeEvent)
                gradeEvent.value = gradeValue
            }
            Grade.GOOD -> {
                EventHelper.send(goodGradeEvent)
                gradeEvent.value = gradeValue
            }
            else -> {
                EventHelper.send(badGradeEvent)
            }
        }
        delay(1100L)
        // stampEvent is sent only when a following subcategory was found during init.
        if (currentSubcategory != null) {
            EventHelper.send(stampEvent)
        }
        EventHelper.send(stampShownEvent)
        // Set last, so backEvent cannot be emitted before stampShownEvent has been sent.
        stampShown = true
    }
}
