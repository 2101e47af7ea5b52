/*
 * Shows an update prompt with a title, an update button and an optional close button. Clicks go
 * straight to the view model, and its LiveData then drive the views, the navigation and the button
 * sound. The screen's arguments reach the view model as Koin parameters. The binding must exist
 * before the listeners and observers are attached, because both write to it.
 */
package com.prirazo.kanji.ui.appupdate

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import appupdate.AppUpdateArguments
import appupdate.AppUpdateViewModel
import args.ArgumentsProperty
import ui.binding.AppUpdateBinding
import com.prirazo.kanji.R
import com.prirazo.kanji.ui.top.TopActivity
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import sound.SoundPlayer
import util.openActivity
import util.openUri

class AppUpdateActivity : AppCompatActivity()
{
    private val argumentsDelegate = ArgumentsProperty<AppUpdateArguments>()
    val arguments by argumentsDelegate

    private lateinit var binding: AppUpdateBinding

    private val soundPlayer: SoundPlayer by lazy { getKoin().get<SoundPlayer>() }

    /**
     * Lazy, so it is first created inside observeViewModel, after the arguments are readable.
     */
    private val viewModel: AppUpdateViewModel by lazy { getViewModel<AppUpdateViewModel> { parametersOf(arguments) } }

    private fun observeViewModel()
    {
        viewModel.let { vm ->
            vm.title.observe(this) { binding.titleText.text = it }
            // The message is shown as the update button's label, not in a separate text view.
            vm.message.observe(this) { binding.updateButton.text = it }
            vm.closeButtonVisible.observe(this) { binding.closeButton.visibility = if (it) View.VISIBLE else View.GONE }

            vm.openUri.observe(this) { openUri(this, it) }
            // Clearing the task leaves the top screen as the only activity, so Back cannot return
            // here.
            vm.openTop.observe(this) { openActivity(this, TopActivity::class.java) { it.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK } }

            vm.buttonSound.observe(this) { soundPlayer.play(R.raw.button, 0.2f) }
        }
    }

    private fun bindClickListeners()
    {
        binding.updateButton.setOnClickListener { viewModel.onUpdateClick() }
        binding.closeButton.setOnClickListener { viewModel.onCloseClick() }
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = AppUpdateBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // The binding is assigned just above, because both of these calls read it.
        bindClickListeners()

        observeViewModel()
    }
}
