/*
 * Runs the top screen: once created, it tries a recommended-app dialog from cached config, fetches
 * remote config, then publishes the notification message and either an update dialog or a second
 * recommendation attempt. Click handlers turn user actions into one-shot LiveEvents, and the
 * screen observes them through the getters. The handlers share state: currentQuestion links
 * onNotificationClick to onQuestionShown. recommendedApp and recommendedShown link the dialog's
 * display to its dismiss, confirm and back-press handling.
 */
package top

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.localstorage.dao.QuestionDao
import app.localstorage.dao.SubcategoryDao
import device.DeviceManager
import config.AppConfigRepository
import appupdate.AppUpdateArguments
import question.QuestionItem
import list.ListArguments
import log.Logger
import util.Analytics
import util.EventHelper
import util.LiveEvent
import model.Category
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TopViewModel(
    private val questionDao: QuestionDao,
    private val subcategoryDao: SubcategoryDao,
    private val appConfigRepository: AppConfigRepository,
    private val deviceManager: DeviceManager,
    private val analytics: Analytics
) : ViewModel() {

    private val messageLiveData = MutableLiveData<String?>()
    private val questionLiveData = LiveEvent<QuestionItem>()
    private val quizEvent = LiveEvent<Unit>()
    private val homeEvent = LiveEvent<Unit>()
    private val shareTextEvent = LiveEvent<String>()
    private val recommendedAppEvent = LiveEvent<RecommendedAppDialog>()
    private val updateDismissEvent = LiveEvent<Unit>()
    private val levelSelectEvent = LiveEvent<ListArguments>()
    private val closeUpdateEvent = LiveEvent<Unit>()
    private val closeAppEvent = LiveEvent<Unit>()
    private val dialogEvent = LiveEvent<Unit>()
    private val notificationDialogEvent = LiveEvent<AppUpdateArguments>()
    private val urlEvent = LiveEvent<String>()
    private val openUrlEvent = LiveEvent<String>()
    private val dismissEvent = LiveEvent<Unit>()
    private val settingEvent = LiveEvent<Unit>()
    /**
     * Set only by onNotificationClick after a lookup succeeds; while it is null, onQuestionShown
     * does nothing.
     */
    private var currentQuestion: QuestionItem? = null
    /**
     * Kept so that dismiss and confirm can save the shown package name after the dialog event has
     * fired.
     */
    private var recommendedApp: RecommendedAppDialog? = null
    /**
     * True from the moment the dialog event is set until dismiss or confirm; it steers
     * onBackPressed and decides whether fetchAppConfig retries the dialog.
     */
    private var recommendedShown = false

    /**
     * fetchAppConfig launches its own coroutine in viewModelScope, so its body runs on that
     * scope's dispatcher, not on IO.
     */
    init {
        viewModelScope.launch(Dispatchers.IO) {
            fetchAppConfig()
        }
    }

    private suspend fun showCachedRecommendedAppDialog() {
        // The dialog is offered only when getMaxId returns 1 or more; a result of 0 is logged and
        // returns before any state changes.
        val maxId = subcategoryDao.getMaxId()
        if (maxId < 1) {
            Logger.log("User has answered ${maxId} subcategory")
            return
        }

        // A missing cache entry or an installed app ends here with recommendedShown unchanged, so
        // a later call may still show a dialog.
        val cache = appConfigRepository.getRecommendedApp() ?: return
        if (deviceManager.isAppInstalled(cache.packageName)) {
            return
        }
        recommendedApp = RecommendedAppDialog(
            cache.packageName,
            cache.thumbnailUrl,
            cache.iconUrl,
            cache.title,
            cache.caption,
            cache.description,
            cache.positiveButtonTitle,
            cache.negativeButtonTitle
        )
        recommendedAppEvent.value = recommendedApp!!
        recommendedShown = true
    }

    private fun fetchAppConfig() {
        viewModelScope.launch {
            // The cached config is tried before the remote fetch. The notification message and the
            // update info are read only after fetchRemoteConfig finishes.
            showCachedRecommendedAppDialog()
            appConfigRepository.fetchRemoteConfig()
            messageLiveData.postValue(appConfigRepository.getAppNotification()?.message)

            // With no update, the dialog is retried on the fetched config only if the first
            // attempt showed nothing. When an update exists, its arguments are emitted and the
            // retry is skipped.
            val update = appConfigRepository.getAppUpdate() ?: run {
                if (!recommendedShown) {
                    showCachedRecommendedAppDialog()
                }
                return@launch
            }

            notificationDialogEvent.value = AppUpdateArguments(
                update.type,
                update.url,
                update.message,
                update.buttonTitle
            )
        }
    }

    /**
     * Exposes urlEvent, which openAppNotification fills; openUrlEvent is reached through
     * getShareTextEvent instead.
     */
    fun getOpenUrlEvent() = urlEvent

    fun openAppNotification() {
        // Without a notification or its url, nothing is emitted, not even the dismiss event.
        val url = appConfigRepository.getAppNotification()?.url ?: return
        urlEvent.value = url
        EventHelper.send(dismissEvent)
    }

    /**
     * Always returns false; it sends updateDismissEvent while the recommended dialog is showing
     * and dialogEvent otherwise.
     */
    fun onBackPressed() = false.also {
        EventHelper.send(if (recommendedShown) updateDismissEvent else dialogEvent)
    }

    fun onDailyWordsClick() {
        EventHelper.send(dismissEvent)
        levelSelectEvent.value = ListArguments(Category.DAILY_WORDS)
    }

    fun onEasyClick() {
        EventHelper.send(dismissEvent)
        levelSelectEvent.value = ListArguments(Category.EASY)
    }

    fun onSkipUpdate() {
        EventHelper.send(dismissEvent)
        EventHelper.send(closeAppEvent)
    }

    fun onNormalClick() {
        EventHelper.send(dismissEvent)
        levelSelectEvent.value = ListArguments(Category.NORMAL)
    }

    fun onRecommendedAppClick() {
        EventHelper.send(dismissEvent)
        EventHelper.send(quizEvent)
    }

    fun onSettingClick() {
        EventHelper.send(dismissEvent)
        EventHelper.send(settingEvent)
    }

    /**
     * Needs an earlier successful onNotificationClick; it emits that question's word as share
     * text.
     */
    fun onQuestionShown() {
        val question = currentQuestion ?: return
        EventHelper.send(dismissEvent)
        shareTextEvent.value = question.word
    }

    /**
     * The question is looked up off the main thread. An unknown id or a null entity leaves
     * currentQuestion and every event untouched.
     */
    fun onNotificationClick(questionId: Int) = viewModelScope.launch(Dispatchers.IO) {
        val entity = questionDao.findById(questionId)
        val question = entity?.let { QuestionItem.fromEntity(it) }
        if (question == null) {
            return@launch
        }

        currentQuestion = question
        questionLiveData.value = question
        EventHelper.send(homeEvent)
    }

    /**
     * Dismiss and confirm both clear the flag and save the package as dismissed, so a second call
     * after a new dialog saves the newer package.
     */
    fun onRecommendedAppDismiss() {
        recommendedShown = false
        EventHelper.send(updateDismissEvent)
        recommendedApp?.let {
            appConfigRepository.saveDismissedApp(it.packageName)
        }
    }

    /**
     * Also records analytics and emits the package name on openUrlEvent.
     */
    fun onRecommendedAppConfirm() {
        analytics.recommendedAppConfirmed()
        recommendedShown = false
        EventHelper.send(updateDismissEvent)
        recommendedApp?.let {
            appConfigRepository.saveDismissedApp(it.packageName)
            openUrlEvent.value = it.packageName
        }
    }

    fun onDismissUpdateDialog() {
        EventHelper.send(dismissEvent)
        EventHelper.send(closeUpdateEvent)
    }

    fun getMessage(): MutableLiveData<String?> = messageLiveData

    fun getQuizEvent(): LiveEvent<Unit> = quizEvent

    fun getUpdateDismissEvent(): LiveEvent<Unit> = updateDismissEvent

    /**
     * Exposes homeEvent, which is sent after onNotificationClick loads a question.
     */
    fun getCloseEvent(): LiveEvent<Unit> = homeEvent

    fun getDialogEvent(): LiveEvent<Unit> = dialogEvent

    fun getNotificationDialogEvent(): LiveEvent<AppUpdateArguments> = notificationDialogEvent

    fun getLevelSelectEvent(): LiveEvent<ListArguments> = levelSelectEvent

    fun getCloseUpdateEvent() = closeUpdateEvent

    fun getCloseAppEvent() = closeAppEvent

    fun getShareTextEvent() = openUrlEvent

    fun getDismissEvent() = dismissEvent

    fun getSettingEvent() = settingEvent

    fun getShareText() = shareTextEvent

    fun getCurrentQuestionEvent() = questionLiveData

    fun getRecommendedAppEvent() = recommendedAppEvent

}
