/*
 * Runs the app's top screen: it inflates a view binding, sends every button tap to TopViewModel,
 * and reacts to what the view model emits by showing or hiding dialogs built into the layout,
 * starting other screens, opening URIs, starting a web search or playing a sound. Clicks go out to
 * the view model, and the results come back as observed LiveData or one-shot events. onCreate
 * registers listeners and observers before it reads the launch intent, so the view model's
 * reaction to a notification id already has an observer in place. The back key is also decided by
 * the view model.
 */
package com.prirazo.kanji.ui.top

import android.app.SearchManager
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import app.ui.common.AdHelper
import appupdate.AppUpdateArguments
import com.bumptech.glide.request.RequestOptions
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.prirazo.kanji.R
import com.prirazo.kanji.ui.appupdate.AppUpdateActivity
import com.prirazo.kanji.ui.list.ListActivity
import com.prirazo.kanji.ui.setting.SettingActivity
import ui.binding.ActivityTopBinding
import args.putArguments
import com.prirazo.kanji.ui.common.GlideApp
import list.ListArguments
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import question.QuestionItem
import sound.SoundPlayer
import top.RecommendedAppDialog
import top.TopViewModel
import util.openActivity
import util.openUri
import util.pxToDp

class TopActivity : AppCompatActivity() {

    /**
     * Koin scopes this view model to the activity, so it outlives configuration changes while the
     * activity instance is recreated.
     */
    private val viewModel: TopViewModel by viewModel()
    /**
     * Supplies the shared adRequest used by both the layout's fixed banner and the banner built at
     * runtime in the answer dialog.
     */
    private val adsViewModel: AdHelper by inject()
    private val soundPlayer: SoundPlayer by inject()

    /**
     * Assigned first in onCreate; every other method reads it, so touching it before onCreate
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: ActivityTopBinding

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTopBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setupClickListeners()
        observeViewModel()
        bindAdState()

        handleIntentKanjiId()
    }

    /**
     * Wires each button to a handler that only forwards to the view model; any visible result
     * arrives later through observeViewModel.
     */
    private fun setupClickListeners() {
        with(binding) {
            appNotificationWrapper.setOnClickListener(::onAppNotificationClick)
            settingButton.setOnClickListener(::onSettingClick)
            dailyWordsButton.setOnClickListener(::onDailyWordsClick)
            easyLevelButton.setOnClickListener(::onEasyClick)
            normalLevelButton.setOnClickListener(::onNormalClick)
            moreAppButton.setOnClickListener(::onRecommendAppsClick)
            notificationAnswerDialog.nextButton.setOnClickListener(::onAnswerDialogCloseClick)
            notificationAnswerDialog.searchMeaningButton.setOnClickListener(::onSearchClick)
            // A no-op listener still makes the dialog root clickable, so taps on its background
            // are consumed there and do not reach the views beneath the overlay.
            recommendedAppDialog.root.setOnClickListener(::doNothing)
            recommendedAppDialog.positiveButton.setOnClickListener(::onRecommendedAppPositiveClick)
            recommendedAppDialog.negativeButton.setOnClickListener(::onRecommendedAppNegativeClick)
        }
    }

    private fun onAppNotificationClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.openAppNotification()
    }

    private fun onSettingClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onSettingClick()
    }

    private fun onRecommendedAppNegativeClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onRecommendedAppDismiss()
    }

    private fun onDailyWordsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onDailyWordsClick()
    }

    private fun onEasyClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onEasyClick()
    }

    private fun onNormalClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onNormalClick()
    }

    private fun onRecommendAppsClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onRecommendedAppClick()
    }

    private fun onAnswerDialogCloseClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onDismissUpdateDialog()
    }

    private fun onSearchClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onQuestionShown()
    }

    private fun doNothing(@Suppress("UNUSED_PARAMETER") view: View) {
    }

    private fun onRecommendedAppPositiveClick(@Suppress("UNUSED_PARAMETER") view: View) {
        viewModel.onRecommendedAppConfirm()
    }

    /**
     * A missing extra reads as the default 0, so only a nonzero id is forwarded; for example, an
     * extra of 42 calls onNotificationClick(42), and an id of 0 is treated as absent.
     */
    private fun handleIntentKanjiId() {
        val kanjiId = intent.getIntExtra("notification_kanji_id", 0)
        if (kanjiId != 0) {
            viewModel.onNotificationClick(kanjiId)
        }
    }

    /**
     * Loads the banner that is declared in the layout, reusing the injected request.
     */
    private fun bindAdState() {
        binding.adBanner.loadAd(adsViewModel.adRequest)
    }

    /**
     * Builds a banner in code and appends it to the answer dialog's ad wrapper; it runs whenever
     * the view model's close event fires.
     */
    private fun addBannerAd() {
        val adView = AdView(this).apply {
            adUnitId = getString(R.string.admob_unit_id_answer_dialog_banner)

            val screenHeight: Int = resources.displayMetrics.heightPixels
            val screenHeightDp: Int = pxToDp(this@TopActivity, screenHeight)
            // Short screens get the smaller banner size.
            val adSize: AdSize =
                if (screenHeightDp < 650) AdSize.BANNER else AdSize.MEDIUM_RECTANGLE

            setAdSize(adSize)

            loadAd(adsViewModel.adRequest)
        }

        binding.notificationAnswerDialog.adBannerWrapper.addView(adView)
    }

    /**
     * Only the message uses plain observe, so the latest value is reapplied to the notification
     * strip; the others go through observeEvent with this activity as lifecycle owner. Both the
     * close-app event and the dialog event finish the activity.
     */
    private fun observeViewModel() {
        viewModel.getMessage().observe(this, ::showAppNotification)
        viewModel.getCurrentQuestionEvent().observeEvent(this, ::showAnswerDialog)
        viewModel.getCloseUpdateEvent().observeEvent(this, ::hideAnswerDialog)
        viewModel.getCloseEvent().observeEvent(this, ::onAdReady)
        viewModel.getLevelSelectEvent().observeEvent(this, ::openList)
        viewModel.getSettingEvent().observeEvent(this, ::openSettings)
        viewModel.getQuizEvent().observeEvent(this, ::openRecommendApps)
        viewModel.getCloseAppEvent().observeEvent(this, ::closeActivity)
        viewModel.getDialogEvent().observeEvent(this, ::closeActivity)
        viewModel.getNotificationDialogEvent().observeEvent(this, ::openAppUpdate)
        viewModel.getOpenUrlEvent().observeEvent(this, ::openUri)
        viewModel.getShareTextEvent().observeEvent(this, ::openOtherAppMarket)
        viewModel.getShareText().observeEvent(this, ::openWebSearch)
        viewModel.getRecommendedAppEvent().observeEvent(this, ::showRecommendedApp)
        viewModel.getUpdateDismissEvent().observeEvent(this, ::hideRecommendedApp)
        viewModel.getDismissEvent().observeEvent(this, ::playButtonSound)
    }

    /**
     * A null message hides the strip; the text is still assigned, so the label is cleared as well.
     */
    private fun showAppNotification(message: String?) {
        binding.appNotificationWrapper.visibility = if (message != null) View.VISIBLE else View.GONE
        binding.appNotification.text = message
    }

    /**
     * Copies the question's word, prefix, reading and postfix into the answer dialog, resets the
     * button label and then makes the dialog visible.
     */
    private fun showAnswerDialog(question: QuestionItem) {
        with(binding.notificationAnswerDialog) {
            word.text = question.word
            prefix.text = question.prefix
            reading.text = question.reading
            postfix.text = question.postfix
            nextButtonText.text = getString(R.string.answer_dialog_close_button)

            root.visibility = View.VISIBLE
        }
    }

    private fun hideAnswerDialog(value: Unit) {
        binding.notificationAnswerDialog.root.visibility = View.GONE
    }

    private fun onAdReady(value: Unit) {
        addBannerAd()
    }

    /**
     * Passes the arguments through putArguments under the key given by ListActivity's arguments
     * property, which the list screen reads back.
     */
    private fun openList(arguments: ListArguments) {
        openActivity(this, ListActivity::class.java) {
            it.putArguments(ListActivity::arguments, arguments)
        }
    }

    private fun openSettings(value: Unit) {
        openActivity(this, SettingActivity::class.java)
    }

    private fun openRecommendApps(value: Unit) {
        val uriString = getString(R.string.top_recommend_apps_uri)
        openUri(this, uriString)
    }

    private fun closeActivity(value: Unit) {
        finish()
    }

    private fun openAppUpdate(arguments: AppUpdateArguments) {
        openActivity(this, AppUpdateActivity::class.java) {
            // NEW_TASK together with CLEAR_TASK discards the current task, so the update screen
            // becomes its root and this activity is not left behind it.
            it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            it.putArguments(AppUpdateActivity::arguments, arguments)
        }
    }

    /**
     * The two-argument call inside resolves to the imported util.openUri, not back to this
     * one-parameter member, so there is no recursion.
     */
    private fun openUri(uriString: String) {
        openUri(this, uriString)
    }

    private fun openOtherAppMarket(uri: String) {
        // The incoming value fills the placeholder in the market URI string resource before it is
        // opened.
        val uriString = getString(R.string.other_app_market_uri, uri)
        openUri(this, uriString)
    }

    /**
     * Wraps the word in the search-phrase resource and hands it to whichever app handles
     * ACTION_WEB_SEARCH.
     */
    private fun openWebSearch(searchWord: String) {
        startActivity(Intent(Intent.ACTION_WEB_SEARCH).apply {
            putExtra(SearchManager.QUERY, getString(R.string.question_search_word, searchWord))
        })
    }

    /**
     * Glide requests are tied to this activity's lifecycle. The banner shows a loading placeholder
     * until it arrives, and the icon loads with no placeholder. The text fields are filled before
     * the dialog is made visible.
     */
    private fun showRecommendedApp(appInfo: RecommendedAppDialog) {
        val glide = GlideApp.with(this)

        glide.load(appInfo.bannerUrl)
            .apply(RequestOptions().placeholder(R.drawable.thumbnail_loading))
            .into(binding.recommendedAppDialog.thumbnail)

        glide.load(appInfo.iconUrl)
            .into(binding.recommendedAppDialog.icon)

        with(binding.recommendedAppDialog) {
            title.text = appInfo.title
            caption.text = appInfo.description
            description.text = appInfo.detail
            positiveButton.text = appInfo.positiveButtonText
            negativeButton.text = appInfo.negativeButtonText
            root.visibility = View.VISIBLE
        }
    }

    private fun hideRecommendedApp(unit: Unit) {
        binding.recommendedAppDialog.root.visibility = View.GONE
    }

    private fun playButtonSound(value: Unit) {
        // Plays the button sound at 0.2 volume.
        soundPlayer.play(R.raw.button, 0.2f)
    }

    /**
     * The view model's Boolean result decides whether the back key is consumed; every other key
     * falls through to the default handling.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean =
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            viewModel.onBackPressed()
        } else {
            super.onKeyDown(keyCode, event)
        }
}
