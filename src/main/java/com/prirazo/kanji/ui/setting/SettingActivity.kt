/*
 * Shows the settings screen as a single-column list and turns the view model's LiveData events
 * into screen actions. onCreate inflates the layout, builds the adapter so row clicks go to
 * settingViewModel.onItemClick, and then starts observing; the adapter must exist first because
 * updateItems writes into it. A countdown event opens a single-choice dialog, and the option
 * picked there comes back through onOptionSelected to the view model. The review, bug report,
 * recommend and privacy events open other apps or pages, and the dialog event plays a click sound.
 */
package com.prirazo.kanji.ui.setting

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.GridLayoutManager
import com.prirazo.kanji.R
import app.AppInfoProvider
import settings.SettingItem
import settings.SettingsViewModel
import ui.binding.ActivitySettingBinding
import app.ui.common.SingleChoiceDialogFragment
import picker.PickerData
import sound.SoundPlayer
import util.openUri
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel

/**
 * Implementing OptionSelectedListener lets the single-choice dialog shown by showItemDialog hand
 * its selection back to this activity.
 */
class SettingActivity : AppCompatActivity(), SingleChoiceDialogFragment.OptionSelectedListener {

    private lateinit var binding: ActivitySettingBinding
    private lateinit var recyclerAdapter: SettingAdapter

    /**
     * Lazy, so the view model is resolved on first use, which is the method reference taken in
     * setupRecyclerView.
     */
    private val settingViewModel by lazy { getViewModel<SettingsViewModel>() }

    private val soundPlayer by lazy { getKoin().get<SoundPlayer>() }

    private val appInfoProvider by lazy { getKoin().get<AppInfoProvider>() }

    /**
     * Every observer is tied to this activity's lifecycle, and only the countdown observer uses
     * its payload; the other events only trigger an action.
     */
    private fun observeViewModel() {
        settingViewModel.settingItems.observe(this) {
            updateItems(it)
        }

        settingViewModel.countdownEvent.observe(this) {
            showItemDialog(it)
        }

        settingViewModel.reviewEvent.observe(this) {
            openMarket()
        }

        settingViewModel.reportBugEvent.observe(this) {
            sendBugReport()
        }

        settingViewModel.recommendEvent.observe(this) {
            shareApp()
        }

        settingViewModel.privacyEvent.observe(this) {
            openPrivacyPolicy()
        }

        settingViewModel.dialogEvent.observe(this) {
            playButtonSound()
        }
    }

    private fun updateItems(items: List<SettingItem>) {
        // Hands the adapter its own mutable copy, so toggle write-backs in the adapter do not
        // change the view model's list, then redraws every row.
        recyclerAdapter.items = items.toMutableList()
        recyclerAdapter.notifyDataSetChanged()
    }

    private fun showItemDialog(data: PickerData) {
        SingleChoiceDialogFragment.newInstance(data)
            .show(supportFragmentManager, SingleChoiceDialogFragment::class.java.simpleName)
    }

    /**
     *  ストアでアプリを開く
     */
    private fun openMarket() {
        val uri = getString(R.string.market_uri)
        openUri(
            context = this,
            data = uri,
        )
    }

    /**
     *  開発者にバグを報告する
     */
    private fun sendBugReport() {
        val appVersion = appInfoProvider.appVersion
        val osVersion = Build.VERSION.SDK_INT.toString()
        val deviceModel = Build.MODEL

        // A mailto: URI on ACTION_SENDTO limits the apps that can handle the intent to email
        // clients.
        val intent = Intent(Intent.ACTION_SENDTO).apply {
            data = Uri.parse("mailto:")
            putExtra(Intent.EXTRA_EMAIL, arrayOf("bugreport@developer.example"))
            putExtra(Intent.EXTRA_SUBJECT, getString(R.string.setting_report_bug_mail_subject))
            putExtra(
                Intent.EXTRA_TEXT,
                getString(R.string.setting_report_bug_mail_body, appVersion, osVersion, deviceModel)
            )
        }

        // メールアプリが無ければWebフォームで報告する
        if (intent.resolveActivity(packageManager) == null) {
            // With no email app, the web form URL carries the app version, OS API level and device
            // model as prefilled query text.
            val url = "https://docs.google.com/forms/d/e/" +
                    "YOUR_FORM_ID/viewform" +
                    "?usp=pp_url" +
                    "&entry.2022858100=%E3%82%A2%E3%83%97%E3%83%AA%E3%83%90%E3%83%BC%E3%82%B8%E3%83%A7%E3%83%B3:+$appVersion" +
                    "%0AOS%E3%83%90%E3%83%BC%E3%82%B8%E3%83%A7%E3%83%B3:+$osVersion" +
                    "%0A%E3%83%A2%E3%83%87%E3%83%AB:+$deviceModel"
            openUri(this, url)
        } else {
            startActivity(intent)
        }
    }

    /**
     *  アプリを共有する
     */
    private fun shareApp() {
        val intent = Intent().apply {
            action = Intent.ACTION_SEND
            putExtra(Intent.EXTRA_TEXT, getString(R.string.setting_recommend_app_body))
            type = "text/plain"
        }

        // A null chooser title still shows the system chooser, so the user picks the target app
        // every time.
        startActivity(Intent.createChooser(intent, null))
    }

    /**
     *  プライバシーポリシーを開く
     */
    private fun openPrivacyPolicy() {
        val url = "https://developer.example/privacy/"
        openUri(this, url)
    }

    private fun playButtonSound() {
        val volume = 0.2f
        soundPlayer.play(R.raw.button, volume)
    }

    private fun setupRecyclerView() {
        // Row clicks go straight to the view model, which decides which event to emit.
        recyclerAdapter = SettingAdapter(this, settingViewModel::onItemClick)
        binding.recyclerView.apply {
            adapter = recyclerAdapter
            setHasFixedSize(true)
            // A span count of 1 gives a single column of rows.
            layoutManager = GridLayoutManager(this@SettingActivity, 1)
        }
    }

    /**
     *  アイテムが選択されたらViewModelに通知
     */
    override fun onOptionSelected(data: PickerData, item: PickerData.ChoiceOption) {
        // Both the picker data and the chosen option are passed on, so the view model can tell
        // which setting the choice belongs to.
        settingViewModel.onCountdownSelected(data, item)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivitySettingBinding.inflate(layoutInflater).also { setContentView(it.root) }
        // Must run before observeViewModel, because updateItems assigns to the lateinit
        // recyclerAdapter.
        setupRecyclerView()
        observeViewModel()
    }
}
