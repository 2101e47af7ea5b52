/*
 * Runs a timed reading quiz for one subcategory, exposing state through LiveData and one-shot
 * LiveEvents. Setup loads the subcategory and its questions on the IO dispatcher, then shows the
 * first question. Typed input is taken only while canAnswer is set. submitAnswer records an
 * Answer, and nextQuestion moves on or emits finishEvent with every recorded answer. One countdown
 * coroutine, held in timerJob, is started and stopped by the dialog, lifecycle and navigation
 * callbacks, and it submits the answer itself when time runs out.
 */
package question

import android.text.format.DateUtils
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.config.KanjiPreferences
import app.ui.common.AppLifecycleEventChannel
import app.ui.result.ResultArguments
import app.localstorage.dao.QuestionDao
import app.localstorage.dao.SubcategoryDao
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import com.prirazo.kanji.ui.question.QuestionArguments
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import util.Analytics
import util.LiveEvent
import util.send

internal class QuestionViewModel(
    private val arguments: QuestionArguments,
    questionDao: QuestionDao,
    subcategoryDao: SubcategoryDao,
    private val commonPreference: KanjiPreferences,
    private val appLifecycleEventChannel: AppLifecycleEventChannel,
    private val analytics: Analytics
) : ViewModel() {
    val subcategory = MutableLiveData<SubcategoryEntity>()
    val questionNumber = MutableLiveData<Int>()
    val totalQuestions = MutableLiveData<Int>()
    val timerEnabledEvent = MutableLiveData<Boolean>()
    val answerDialogVisible = MutableLiveData<Boolean>()
    val timerProgress = MutableLiveData<Int>()

    val questionEvent = LiveEvent<QuestionItem>()
    val answerText = LiveEvent<String>()
    val correctAnswerEvent = LiveEvent<Unit>()
    val wrongAnswerEvent = LiveEvent<Unit>()
    val submitEvent = LiveEvent<Answer>()
    val nextQuestionEvent = LiveEvent<Unit>()
    val hintText = LiveEvent<String>()
    val finishEvent = LiveEvent<ResultArguments>()
    val retryEvent = LiveEvent<Unit>()
    val backEvent = LiveEvent<Unit>()
    val resumeEvent = LiveEvent<Unit>()
    val timerResetEvent = LiveEvent<Unit>()
    val clearEvent = LiveEvent<Unit>()
    val deleteEvent = LiveEvent<Unit>()
    val hideDialogEvent = LiveEvent<Unit>()
    val correctFeedbackEvent = LiveEvent<Unit>()
    val wrongFeedbackEvent = LiveEvent<Unit>()

    /**
     * Measured in seconds, since the countdown subtracts one per second. A value of zero or less
     * turns the timer off.
     */
    private var timeLimit = commonPreference.countdownTime
    private var timerOn = timeLimit > 0
    private var remainingTime = timeLimit
    private var questionList: List<QuestionItem> = emptyList()
    private var questionIndex = 0
    private var currentQuestion: QuestionItem? = null
    private var input = ""
    /**
     * Holds one Answer per submitted question, in order, and is handed to ResultArguments when the
     * quiz ends.
     */
    private val answers = ArrayList<Answer>()
    /**
     * Set by loadQuestion and cleared on submit, so each question accepts at most one submission
     * and no input afterwards.
     */
    private var canAnswer = false
    /**
     * Non-null exactly while a countdown runs; startTimer uses this to avoid launching a second
     * countdown.
     */
    private var timerJob: Job? = null

    init {
        viewModelScope.launch {
            // Pause a running timer and show the dialog on each lifecycle event
            for (event in appLifecycleEventChannel.stopEvents) {
                // Reacts only when a countdown is running; with no running timer the event is
                // ignored.
                if (timerJob != null) {
                    answerDialogVisible.postValue(true)
                    stopTimer()
                }
            }
        }
        viewModelScope.launch(Dispatchers.IO) {
            subcategoryDao.findById(arguments.subcategoryId)?.let {
                subcategory.postValue(it)
            }
            // Entities for which fromEntity returns null are dropped, so totalQuestions counts
            // only the usable questions.
            questionList = questionDao.getBySubcategoryId(arguments.subcategoryId).mapNotNull { QuestionItem.fromEntity(it) }
            totalQuestions.postValue(questionList.size)
            timerEnabledEvent.postValue(timerOn)
            loadQuestion()
        }
    }

    fun appendCharacter(character: String) {
        if (!canAnswer) return
        // Input is capped at 8 characters, and further characters are ignored.
        if (input.length >= 8) return
        deleteEvent.send()
        input += character
        answerText.value = input
    }

    fun deleteCharacter() {
        if (!canAnswer) return
        if (input.isBlank()) return
        deleteEvent.send()
        input = input.substring(0, input.length - 1)
        answerText.value = input
    }

    fun submitAnswer() {
        val current = currentQuestion ?: return
        if (!canAnswer) return
        stopTimer()
        canAnswer = false
        // Exact string comparison, so any extra or differing character marks the answer wrong.
        val isCorrect = input == current.reading
        (if (isCorrect) correctFeedbackEvent else wrongFeedbackEvent).send()
        (if (isCorrect) correctAnswerEvent else wrongAnswerEvent).send()
        val answer = Answer(current, input, isCorrect)
        answers += answer
        analytics.logAnswer(answer)
        // Delays submitEvent 400 ms so the feedback events above are handled before the submission
        // is reported.
        viewModelScope.launch {
            delay(400)
            submitEvent.value = answer
        }
    }

    fun showHint() {
        currentQuestion?.let {
            hideDialogEvent.send()
            hintText.value = it.word
            analytics.logHint(it)
        }
    }

    fun nextQuestion() {
        // Ends on the last index: with 10 questions, index 9 finishes. With an empty list, size -
        // 1 is -1, so the quiz finishes at once with no answers.
        if (questionIndex >= questionList.size - 1) {
            finishEvent.value = ResultArguments(arguments.subcategoryId, answers)
        } else {
            questionIndex += 1
            loadQuestion()
            // Resets remainingTime before startTimer so each new question gets the full limit.
            remainingTime = timeLimit
            startTimer()
            nextQuestionEvent.send()
        }
    }

    fun onBackPressed(): Boolean {
        // Both branches return false; an open answer dialog is closed by resuming the timer
        // instead of sending backEvent.
        return if (answerDialogVisible.value == true) {
            onTimeout()
            false
        } else {
            backEvent.send()
            false
        }
    }

    fun onAppForegrounded() {
        // Review mode only signals a resume. Otherwise the countdown restarts from the full limit.
        if (arguments.isReview) {
            resumeEvent.send()
        } else {
            timerResetEvent.send()
            remainingTime = timeLimit
            startTimer()
        }
    }

    fun restartTimer() {
        timerResetEvent.send()
        // Leaves remainingTime unchanged, so the countdown continues from where it stopped.
        startTimer()
    }

    fun onRetry() {
        timerResetEvent.send()
        startTimer()
    }

    fun onTimeout() {
        hideDialogEvent.send()
        answerDialogVisible.postValue(false)
        startTimer()
    }

    fun onNavigateBack() {
        hideDialogEvent.send()
        retryEvent.send()
    }

    fun onContinue() {
        hideDialogEvent.send()
        answerDialogVisible.postValue(true)
        stopTimer()
    }

    fun refreshPreferences() {
        // Acts only when the stored countdown differs, then resets the remaining time and progress
        // to full.
        if (timeLimit != commonPreference.countdownTime) {
            timeLimit = commonPreference.countdownTime
            timerOn = timeLimit > 0
            remainingTime = timeLimit
            timerProgress.postValue(100)
            timerEnabledEvent.postValue(timerOn)
        }
    }

    private fun autoSubmit() {
        submitAnswer()
    }

    private fun loadQuestion() {
        // Guards against an empty list or an index past the end.
        if (questionIndex !in questionList.indices) return
        currentQuestion = questionList[questionIndex]
        val question = currentQuestion ?: return
        input = ""
        questionNumber.postValue(questionIndex + 1)
        questionEvent.value = question
        answerText.value = input
        timerProgress.postValue(100)
        canAnswer = true
    }

    private fun startTimer() {
        // Does nothing when the timer is off or a countdown is already running.
        if (!timerOn || timerJob != null) return
        // Counts down once per second and submits the answer when time runs out
        timerJob = viewModelScope.launch(Dispatchers.Main) {
            delay(DateUtils.SECOND_IN_MILLIS)
            do {
                remainingTime -= 1
                // Integer percentage of time left: with timeLimit 20 and remainingTime 15,
                // 15*100/20 = 75. With a limit of 3, the ticks give 2, 1, 0, then -1, so the
                // answer is submitted on the fourth tick.
                timerProgress.postValue(if (remainingTime < 0) 0 else remainingTime * 100 / timeLimit)
                // submitAnswer calls stopTimer, which cancels this job, so the loop ends at its
                // next delay.
                if (remainingTime < 0) autoSubmit()
                delay(DateUtils.SECOND_IN_MILLIS)
            } while (true)
        }.apply { start() }
    }

    private fun stopTimer() {
        timerJob?.cancel()
        // Clearing the reference lets a later startTimer launch a fresh countdown.
        timerJob = null
    }

    companion object
}
