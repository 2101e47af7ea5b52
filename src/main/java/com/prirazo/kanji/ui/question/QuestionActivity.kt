/*
 * Runs one quiz screen: user taps on eleven character buttons and on the dialog buttons become
 * calls on a QuestionViewModel, and the view model's LiveData values and one-shot events come back
 * as text, dialog visibility, sounds, a web search or navigation. The view model is created lazily
 * from this activity's arguments, so the arguments are read the first time onCreate touches the
 * view model. Injected helpers supply ad requests and interstitials and play short sound effects.
 * The sound player is released in onDestroy.
 */
package com.prirazo.kanji.ui.question

import android.app.SearchManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.TextPaint
import android.util.TypedValue
import android.view.KeyEvent
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.AdSize
import com.prirazo.kanji.R
import args.ArgumentsProperty
import args.putArguments
import sound.SoundPlayer
import app.ui.common.AdHelper
import app.ui.common.ColorSpan
import util.openActivity
import util.pxToDp
import util.getScreenWidth
import com.prirazo.kanji.data.localstorage.entity.SubcategoryEntity
import question.QuestionViewModel
import question.QuestionItem
import ui.binding.ActivityQuestionBinding
import com.prirazo.kanji.ui.result.ResultActivity
import com.prirazo.kanji.ui.setting.SettingActivity
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import kotlin.math.min

class QuestionActivity : AppCompatActivity() {
    private lateinit var binding: ActivityQuestionBinding

    /**
     * Backs the public arguments property through delegation; other screens receive their values
     * the same way, through putArguments keyed by a property reference, as done for ResultActivity
     * below.
     */
    private val argumentsHolder = ArgumentsProperty<QuestionArguments>()
    val arguments: QuestionArguments by argumentsHolder

    /**
     * The Koin factory gets the arguments through parametersOf, so the arguments must already be
     * readable when this is first accessed.
     */
    private val viewModel: QuestionViewModel by viewModel { parametersOf(arguments) }

    private val preferences: AdHelper by inject()
    private val audioPlayer: SoundPlayer by inject()

    /**
     * Builds a new list on every read, always in order 1 to 11, so index i here receives
     * choices[i] in bindChoices; reading it before binding is assigned throws.
     */
    private val candidateButtons: List<Button>
        get() = listOf(
            binding.candidateButton1,
            binding.candidateButton2,
            binding.candidateButton3,
            binding.candidateButton4,
            binding.candidateButton5,
            binding.candidateButton6,
            binding.candidateButton7,
            binding.candidateButton8,
            binding.candidateButton9,
            binding.candidateButton10,
            binding.candidateButton11
        )

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityQuestionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // These steps run after setContentView because they all read binding; onAppForegrounded
        // runs last, after every observer is registered.
        setupClickListeners()
        observeViewModel()
        resizeCandidateButtons()
        setupAds()
        viewModel.onAppForegrounded()
    }

    private fun setupAds() {
        // The pause dialog's banner is already in the layout, while the two below are created in
        // code so their size can depend on screen height.
        binding.pauseDialog.adBanner.loadAd(preferences.adRequest)

        binding.sentenceBannerContainer.addView(
            AdView(this).apply {
                adUnitId = getString(R.string.admob_unit_id_question_banner)
                // The screen height is passed through pxToDp; below 741 gives a small banner,
                // otherwise a medium rectangle, so a reading of 720 gets BANNER.
                adSize =
                    if (pxToDp(this@QuestionActivity, resources.displayMetrics.run {
                            heightPixels
                        }) < 741) AdSize.BANNER else AdSize.MEDIUM_RECTANGLE
                loadAd(preferences.adRequest)
            }
        )

        binding.answerDialog.adBannerWrapper.addView(
            AdView(this).apply {
                adUnitId = getString(R.string.admob_unit_id_answer_dialog_banner)
                // Same choice as the sentence banner, but with a threshold of 650, so a reading of
                // 700 gets MEDIUM_RECTANGLE here.
                adSize =
                    if (pxToDp(this@QuestionActivity, resources.displayMetrics.run {
                            heightPixels
                        }) < 650) AdSize.BANNER else AdSize.MEDIUM_RECTANGLE
                loadAd(preferences.adRequest)
            }
        )
    }

    override fun onDestroy() {
        // The player is released before super.onDestroy.
        audioPlayer.release()
        super.onDestroy()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        // The Boolean from onBackPressed is returned to the system, so the view model decides
        // whether the back key counts as handled.
        return if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewModel.onBackPressed()
        } else {
            super.onKeyDown(keyCode, event)
        }
    }

    private fun observeViewModel() {
        // When the entity has no title, one is built from the category's title resource and the
        // subcategory number.
        viewModel.subcategory.observe(this) { subcategory: SubcategoryEntity ->
            binding.subcategoryTitle.text =
                subcategory.title
                    ?: getString(
                        R.string.subcategory_title,
                        getString(subcategory.category.titleRes),
                        subcategory.number
                    )
        }
        viewModel.questionNumber.observe(this) { questionNumber ->
            binding.questionNumber.text = questionNumber.toString()
        }
        viewModel.totalQuestions.observe(this) { totalQuestions ->
            binding.totalCount.text = getString(R.string.question_total_count, totalQuestions)
        }
        viewModel.timerEnabledEvent.observe(this) { timerEnabled ->
            binding.timerProgress.visibility = if (timerEnabled) View.VISIBLE else View.GONE
            binding.timerPauseButton.visibility = if (timerEnabled) View.VISIBLE else View.GONE
        }
        viewModel.answerDialogVisible.observe(this) { isVisible ->
            binding.pauseDialog.root.visibility = if (isVisible) View.VISIBLE else View.GONE
        }
        viewModel.timerProgress.observe(this) { progress ->
            binding.timerProgress.progress = progress
        }
        viewModel.questionEvent.observeEvent(this) { question ->
            bindQuestion(question)
        }
        viewModel.answerText.observeEvent(this) { answerText ->
            binding.questionTitle.text = answerText
        }
        viewModel.correctAnswerEvent.observeEvent(this) {
            binding.indicators.correctImage.showWithAnimation()
        }
        viewModel.wrongAnswerEvent.observeEvent(this) {
            binding.indicators.incorrectImage.showWithAnimation()
        }
        // Fills the answer dialog from the answered question's word parts and shows it;
        // nextQuestionEvent hides it again.
        viewModel.submitEvent.observeEvent(this) { answer ->
            binding.answerDialog.apply {
                word.text = answer.question.word
                prefix.text = answer.question.prefix
                reading.text = answer.question.reading
                postfix.text = answer.question.postfix
                root.visibility = View.VISIBLE
            }
        }
        viewModel.nextQuestionEvent.observeEvent(this) {
            binding.answerDialog.root.visibility = View.GONE
        }
        viewModel.hintText.observeEvent(this) { searchWord ->
            val intent = Intent(Intent.ACTION_WEB_SEARCH)
            // The search query is the hint word inserted into a format string resource.
            intent.putExtra(SearchManager.QUERY, getString(R.string.question_search_word, searchWord))
            startActivity(intent)
        }
        viewModel.finishEvent.observeEvent(this) { arguments ->
            openActivity(this, ResultActivity::class.java) { intent ->
                intent.putArguments(ResultActivity::arguments, arguments)
            }
        }
        viewModel.retryEvent.observeEvent(this) {
            openActivity(this, SettingActivity::class.java)
        }
        viewModel.backEvent.observeEvent(this) {
            finish()
        }
        viewModel.resumeEvent.observeEvent(this) {
            // If showInterstitialIfNeeded returns false, onRetry runs at once; otherwise
            // restartTimer is handed to it as a callback.
            if (!preferences.showInterstitialIfNeeded(this) { viewModel.restartTimer() }) {
                viewModel.onRetry()
            }
        }
        viewModel.deleteEvent.observeEvent(this) {
            // Each sound effect plays at volume 0.2.
            audioPlayer.play(R.raw.cursor1, 0.2f)
        }
        viewModel.hideDialogEvent.observeEvent(this) {
            audioPlayer.play(R.raw.button, 0.2f)
        }
        viewModel.correctFeedbackEvent.observeEvent(this) {
            audioPlayer.play(R.raw.decision5, 0.2f)
        }
        viewModel.wrongFeedbackEvent.observeEvent(this) {
            audioPlayer.play(R.raw.incorrect2, 0.2f)
        }
        viewModel.timerResetEvent.observeEvent(this) {
            // A timer reset pauses the player and a clear event resumes it.
            audioPlayer.pause()
        }
        viewModel.clearEvent.observeEvent(this) {
            audioPlayer.resume()
        }
    }

    /**
     * 候補ボタンの文字サイズを、ボタンのサイズに合わせて設定する
     *
     * - 横幅は6列あるときの1列分の幅、縦幅はボタンの高さとし、その小さい方を基準にする
     * - ボタンからはみ出さないように0.7倍
     */
    private fun resizeCandidateButtons() {
        // Worked example: with 16 px side padding, 8 px gaps and a 1080 px screen, width is (1080
        // - 32 - 40) / 6 = 168 by integer division; with a 144 px height, min is 144, times 0.7
        // gives 100.8, truncated to 100 px before conversion to dp.
        val horizontalDecorationSize = resources.getDimensionPixelSize(R.dimen.candidate_buttons_padding_horizontal) * 2
        val horizontalGapSize = resources.getDimensionPixelSize(R.dimen.candidate_button_margin_horizontal) * 5
        val buttonWidthPx = (getScreenWidth() - horizontalDecorationSize - horizontalGapSize) / 6
        val buttonHeightPx = resources.getDimensionPixelSize(R.dimen.candidate_button_height)
        val candidateButtonTextSize = pxToDp(this, (min(buttonWidthPx, buttonHeightPx) * 0.7f).toInt())
        candidateButtons.forEach { button ->
            button.setTextSize(TypedValue.COMPLEX_UNIT_DIP, candidateButtonTextSize.toFloat())
        }
    }

    private fun setupClickListeners() {
        candidateButtons.forEach { button ->
            button.setOnClickListener {
                // The button's current text is appended, so a button that bindChoices left blank
                // appends an empty string.
                viewModel.appendCharacter("${button.text}")
            }
        }
        binding.previousButton.setOnClickListener {
            viewModel.deleteCharacter()
        }
        binding.timerButton.setOnClickListener {
            viewModel.submitAnswer()
        }
        binding.answerDialog.searchMeaningButton.setOnClickListener {
            viewModel.showHint()
        }
        binding.answerDialog.nextButton.setOnClickListener {
            viewModel.nextQuestion()
        }
        // An empty listener makes the overlay clickable, so taps on it are consumed and never
        // reach the question views beneath.
        binding.answerDialog.root.setOnClickListener { }
        binding.timerPauseButton.setOnClickListener {
            viewModel.onContinue()
        }
        // Same reason as for the answer dialog: the pause overlay absorbs taps aimed at the screen
        // below.
        binding.pauseDialog.root.setOnClickListener {}
        binding.pauseDialog.resumeButton.setOnClickListener {
            viewModel.onTimeout()
        }
        binding.pauseDialog.settingButton.setOnClickListener {
            viewModel.onNavigateBack()
        }
    }


    /**
     * Buttons past the end of choices are cleared: with 8 choices, buttons 9 to 11 show nothing.
     * Choices beyond the eleventh are never shown.
     */
    private fun bindChoices(item: QuestionItem) {
        val choices = item.choices
        candidateButtons.forEachIndexed { index, button ->
            button.text = if (index < choices.size) {
                choices[index]
            } else {
                ""
            }
        }
    }

    private fun bindCorrectPercent(item: QuestionItem) {
        // A value of zero or below hides both the label and the value.
        if (item.correctPercent > 0) {
            binding.correctPercent.text = getString(R.string.question_correct_percent_unit, item.correctPercent)
            binding.correctPercent.visibility = View.VISIBLE
            binding.correctPercentTitle.visibility = View.VISIBLE
        } else {
            binding.correctPercent.visibility = View.GONE
            binding.correctPercentTitle.visibility = View.GONE
        }
    }

    override fun onPause() {
        // The player is resumed when the screen pauses and paused when it resumes, the reverse of
        // onResume below.
        audioPlayer.resume()
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        audioPlayer.pause()
        // Preferences are reloaded on every resume, so changes made on another screen apply when
        // the user comes back.
        viewModel.refreshPreferences()
    }

    private fun bindQuestion(item: QuestionItem) {
        // Every field is rebound on each question, so nothing from the previous question stays on
        // screen.
        bindCorrectPercent(item)
        binding.questionText.text = item.word
        binding.questionReading.text = item.reading
        bindSentence(sentence = item.sentence)
        bindChoices(item)
    }


    private fun bindSentence(sentence: String) {
        // The whole sentence, from 0 to its length, is wrapped in a single fully opaque dark gray
        // ColorSpan.
        val spannableSentence = Spannable.Factory.getInstance().newSpannable(sentence)
        val span: ColorSpan =
            ColorSpan(Color.argb(255, 50, 50, 50))
        span.updateDrawState(TextPaint())
        spannableSentence.setSpan(span, 0, sentence.length, spannableSentence.getSpanFlags(span))
        binding.sentenceText.setText(spannableSentence, TextView.BufferType.SPANNABLE)
    }
}
