/*
 * Shows the result screen of a quiz round. onCreate binds the layout, sets up the answer list and
 * the two buttons, then subscribes to the view model's streams before calling
 * viewModel.onCreate(). From then on the view model's events drive each visible reaction: score
 * text, grade stamp, confetti, sounds, ad banner, review dialog and navigation. Button clicks,
 * dialog choices and the back key are passed to the view model, and it answers with events that
 * this activity turns into new screens or finish(). The end of the stamp animation is reported
 * back through onStampShown.
 */
package com.prirazo.kanji.ui.result

import android.app.SearchManager
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.ScaleAnimation
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import com.prirazo.kanji.R
import question.Answer
import com.prirazo.kanji.ui.question.QuestionActivity
import com.prirazo.kanji.ui.question.QuestionArguments
import kotlinx.coroutines.launch
import app.ui.common.AdHelper
import app.ui.result.ResultArguments
import app.ui.result.ResultViewModel
import args.ArgumentsProperty
import args.putArguments
import ui.binding.ActivityResultBinding
import model.Grade
import nl.dionsegijn.konfetti.models.Shape
import nl.dionsegijn.konfetti.models.Size
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import sound.SoundPlayer
import util.fadeIn
import util.getScreenWidth
import util.openActivity
import util.openUri

class ResultActivity : AppCompatActivity(),
    ReviewDialogFragment.Listener {
    /**
     * Read through ArgumentsProperty, and also handed to the view model factory below.
     */
    val arguments: ResultArguments by ArgumentsProperty()
    private lateinit var binding: ActivityResultBinding
    /**
     * Created lazily, and its parameters lambda reads arguments, so the first access to viewModel
     * also reads the screen's arguments.
     */
    private val viewModel: ResultViewModel by viewModel { parametersOf(arguments) }
    /**
     * Assigned in setupRecyclerView, which onCreate runs before observeViewModel, so showAnswers
     * never sees it uninitialised.
     */
    private lateinit var recyclerAdapter: AnswerAdapter
    /**
     * Both helpers are resolved lazily through Koin on first use.
     */
    private val adManager: AdHelper by inject()
    private val soundPlayer: SoundPlayer by inject()

    private fun setupRecyclerView() {
        // Tapping a row goes to viewModel.onQuestionSelected, and the selectedQuestionText stream
        // is handled by searchWord.
        recyclerAdapter = AnswerAdapter(this, viewModel::onQuestionSelected)
        binding.recyclerView.setAdapter(recyclerAdapter)
        binding.recyclerView.setLayoutManager(LinearLayoutManager(this))

        // Divider orientation matches the vertical LinearLayoutManager set just above.
        val dividerItemDecoration = DividerItemDecoration(this, androidx.recyclerview.widget.LinearLayoutManager.VERTICAL)
        binding.recyclerView.addItemDecoration(dividerItemDecoration)
    }

    private fun setupClickListeners() {
        binding.retryButton.setOnClickListener { onRetryClick(it) }
        binding.nextButton.setOnClickListener { onNextClick(it) }
    }

    /**
     * The clicked view is not used; the view model decides what happens and replies through its
     * event streams.
     */
    private fun onRetryClick(view: View) {
        viewModel.navigateToCategory()
    }

    private fun onNextClick(view: View) {
        viewModel.navigateToCurrentSubcategory()
    }

    /**
     * Brief burst for non-top grades: 60 particles per second for 900 ms, about 54 in all, flying
     * in any direction from a strip as wide as the screen and between 200 px above the top edge
     * and the top edge.
     */
    private fun startShortConfetti() {
        val darkGreen = Color.GREEN
        val darkMagenta = Color.MAGENTA
        binding.confetti.build()
            .addColors(Color.YELLOW, darkGreen, darkMagenta)
            .setDirection(0.0, 359.0)
            .setSpeed(4f, 8f)
            .setFadeOutEnabled(true)
            .setTimeToLive(900L)
            .addShapes(Shape.RECT)
            .addSizes(Size(9))
            .setPosition(0f, getScreenWidth()
                .toFloat(), -200f, 0f)
            .streamFor(60, 900L)
    }

    /**
     * Same setup as the short burst but faster, at 6 to 12, and ten times denser: 600 per second
     * for 900 ms, about 540 particles.
     */
    private fun startLongConfetti() {
        val darkGreen = Color.GREEN
        val darkMagenta = Color.MAGENTA
        binding.confetti.build().addColors(Color.YELLOW, darkGreen, darkMagenta)
            .setDirection(0.0, 359.0)
            .setSpeed(6f, 12f)
            .setFadeOutEnabled(true)
            .setTimeToLive(900L)
            .addShapes(Shape.RECT)
            .addSizes(Size(9))
            .setPosition(0f, getScreenWidth().toFloat(), -200f, 0f)
            .streamFor(600, 900L)
    }

    /**
     * Each view model stream is routed to one handler. The three grade-level events each pick a
     * different sound, while gradeEvent picks the confetti size.
     */
    private fun observeViewModel() {
        viewModel.scorePercent.observeEvent(this, this::observeScore)
        viewModel.grade.observeEvent(this, this::showStamp)
        viewModel.newHighScoreEvent.observeEvent(this, this::showBreakRecord)
        viewModel.scoreMean.observe(this, this::showScoreMean)
        viewModel.answers.observeEvent(this, this::showAnswers)
        viewModel.savedEvent.observeEvent(this, this::showAdBanner)
        viewModel.stampShownEvent.observeEvent(this, this::showButtons)
        viewModel.stampEvent.observeEvent(this, this::showNextButton)
        viewModel.gradeEvent.observeEvent(this, this::startEffectByRank)
        viewModel.selectedQuestionText.observeEvent(this, this::searchWord)
        viewModel.reviewPromptEvent.observeEvent(this, this::showAdDialog)
        viewModel.backEvent.observeEvent(this, this::showInterstitialOrRetry)
        viewModel.navigationEvent.observeEvent(this, this::openQuestion)
        viewModel.retryEvent.observeEvent(this, this::closeActivity)
        viewModel.reviewConfirmedEvent.observeEvent(this, this::openMarket)
        viewModel.gradeUpdateEvent.observeEvent(this, this::playStampSound)
        viewModel.beforeNavigateEvent.observeEvent(this, this::playButtonSound)
        viewModel.veryGoodGradeEvent.observeEvent(this, this::playCheerSound)
        viewModel.goodGradeEvent.observeEvent(this, this::playDecisionSound)
        viewModel.badGradeEvent.observeEvent(this, this::playDecision4Sound)
    }

    private fun observeScore(score: Int?) {
        // Sets the score text and then makes both the score and its unit visible.
        lifecycleScope.launch {
            binding.score.text = "$score"
            binding.scoreUnit.visibility = View.VISIBLE
            binding.score.visibility = View.VISIBLE
        }
    }

    //show stamp
    private fun showStamp(rank: Grade?) {
        // A null grade leaves the stamp hidden and starts no animation, so onStampShown is not
        // called for that event.
        if (rank == null) return

        // Each of the three Grade values maps to its own stamp drawable.
        val drawable = when (rank) {
            Grade.VERY_GOOD -> R.drawable.stamp_very_good
            Grade.GOOD -> R.drawable.stamp_good
            Grade.BAD -> R.drawable.stamp_bad
        }
        binding.stamp.setImageResource(drawable)
        binding.stamp.visibility = View.VISIBLE

        //animation
        val startScale = 1.2f
        val endScale = 1f
        // Shrinks the stamp from 120% to 100% around its own centre in 150 ms, and fillAfter keeps
        // the final scale.
        val anim = ScaleAnimation(
            startScale,
            endScale,
            startScale,
            endScale,
            Animation.RELATIVE_TO_SELF,
            .5f,
            Animation.RELATIVE_TO_SELF,
            .5f
        )
        anim.duration = 150
        anim.fillAfter = true
        // Only the end of the animation matters. It tells the view model that the stamp has
        // finished showing.
        anim.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                viewModel.onStampShown()
            }

            override fun onAnimationRepeat(animation: Animation) {}
            override fun onAnimationStart(animation: Animation) {}
        })
        binding.stamp.startAnimation(anim)
    }

    private fun showBreakRecord(unit: Unit?) {
        binding.breakRecord.visibility = View.VISIBLE
    }

    private
    fun showScoreMean(score: Int?) {
        // The mean is formatted into a string resource before the title and value are shown.
        binding.scoreMean.text = getString(R.string.result_score_mean_unit, score)
        binding.scoreMeanTitle.visibility = View.VISIBLE
        binding.scoreMean.visibility = View.VISIBLE
    }

    private
    fun showAnswers(answers: List<Answer>) {
        // Replaces the whole list and redraws every row.
        recyclerAdapter.setItems(answers)
        recyclerAdapter.notifyDataSetChanged()
        binding.recyclerView.visibility = View.VISIBLE
    }

    private
    fun showAdBanner(unit: Unit) {
        binding.adBanner.visibility = View.VISIBLE
    }

    private fun showButtons(unit: Unit?) {
        // Retry button and both separators fade in over 200 ms together.
        binding.retryButton.fadeIn(200L)
        binding.buttonsUpperSeparator.fadeIn(200L)
        binding.buttonsLowerSeparator.fadeIn(200L)
    }

    private
    fun showNextButton(unit: Unit) {
        binding.nextButton.fadeIn(200L)
        binding.buttonSeparator.fadeIn(200L)
    }

    private
    fun startEffectByRank(rank: Grade?) {
        // Only VERY_GOOD gets the long burst. Every other grade, and null, gets the short one.
        if (rank == Grade.VERY_GOOD) {
            startLongConfetti()
        } else {
            startShortConfetti()
        }
    }

    private
    fun searchWord(text: String?) {
        // Starts a web search whose query is the selected question text formatted into a string
        // resource.
        val intent = Intent(Intent.ACTION_WEB_SEARCH)
        intent.putExtra(SearchManager.QUERY, getString(R.string.question_search_word, text))
        startActivity(intent)
    }

    private
    fun showAdDialog(unit: Unit?) {
        // The dialog's simple class name is used as the fragment tag.
        ReviewDialogFragment.newInstance().show(supportFragmentManager, ReviewDialogFragment::class.java.simpleName)
    }

    override fun onDialogPositive() {
        // A positive answer is passed on as a confirmed review.
        viewModel.onReviewConfirmed()
    }

    override fun onDialogNegative() {
        // Declining marks the prompt as shown. Plain dismissal does nothing, so it records
        // nothing.
        viewModel.markReviewPromptShown()
    }

    override fun onDialogDismiss() {}

    private
    fun showInterstitialOrRetry(unit: Unit?) {
        // If the ad helper reports an interstitial, onTryAgainClicked is passed to it as the
        // callback. If it returns false, onCloseClicked is called right away.
        if (!adManager.showInterstitialIfNeeded(this) { viewModel.onTryAgainClicked() }) {
            viewModel.onCloseClicked()
        }
    }

    private
    fun openQuestion(arguments: QuestionArguments) {
        // The question arguments are stored under QuestionActivity's arguments property for the
        // new screen to read.
        openActivity(this, QuestionActivity::class.java) { it.putArguments(QuestionActivity::arguments, arguments) }
    }

    private
    fun closeActivity(unit: Unit?) {
        // Runs for retryEvent and simply ends this screen.
        finish()
    }

    private
    fun openMarket(unit: Unit?) {
        // The store link comes from a string resource.
        val uri = getString(R.string.market_uri)
        openUri(this, uri)
    }

    //play sound of stamp shown
    private
    /**
     * The grade value is ignored. The stamp sound is played with a 0.2f second argument.
     */
    fun playStampSound(grade: Grade?) {
        soundPlayer.play(R.raw.stamp, .2f) //play stamp.
    }

    private
    fun playButtonSound(unit: Unit) {
        soundPlayer.play(R.raw.button)
    }

    private
    fun playCheerSound(unit: Unit) {
        // A very good grade layers the cheer sound over the same decision24 sound used for a good
        // grade.
        soundPlayer.play(R.raw.cheer2)
        soundPlayer.play(R.raw.decision24)
    }

    private
    fun playDecisionSound(unit: Unit) {
        soundPlayer.play(R.raw.decision24)
    }

    private
    fun playDecision4Sound(unit: Unit) {
        soundPlayer.play(R.raw.decision4)
    }

    /**
     * life cycle
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        // Binding must exist before setup and observers touch it. Adapter and observers are all in
        // place before viewModel.onCreate() runs.
        super.onCreate(savedInstanceState)
        binding = ActivityResultBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupRecyclerView()
        setupClickListeners()

        observeViewModel()

        // Loads the banner ad now, but only showAdBanner, on savedEvent, makes it visible here.
        binding.adBanner.loadAd(adManager.adRequest)

        viewModel.onCreate()
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back key handling returns the view model's Boolean as the consumed flag, and every other
        // key keeps the default behaviour.
        return when (keyCode) {
            KeyEvent.KEYCODE_BACK -> {
                viewModel.onBackPressed()
            }
            else -> super.onKeyDown(keyCode, event)
        }
    }
}
