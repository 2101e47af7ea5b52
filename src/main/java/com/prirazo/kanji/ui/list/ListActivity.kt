/*
 * Shows a list of subcategory and recommended-app rows above a banner ad. Row clicks reach the
 * view model through method references. Its LiveData then refill the list, set the empty message,
 * show the recommend-app dialog, open the question screen or a market link, and play the button
 * sound. The adapter must exist before observation starts, since the items observer writes to it.
 * The view model is also told every time the screen resumes.
 */
package com.prirazo.kanji.ui.list

import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import app.ui.common.AdHelper
import args.putArguments
import args.ArgumentsProperty
import ui.binding.ListBinding
import com.google.android.gms.ads.AdView
import com.prirazo.kanji.R
import com.prirazo.kanji.ui.question.QuestionActivity
import list.ListArguments
import list.ListViewModel
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.ext.android.getViewModel
import org.koin.core.parameter.parametersOf
import sound.SoundPlayer
import util.openActivity
import util.openUri

class ListActivity : AppCompatActivity()
{
    private val argumentsDelegate = ArgumentsProperty<ListArguments>()
    val arguments by argumentsDelegate

    private lateinit var binding: ListBinding

    /**
     * Lazy; first created when setupRecyclerView passes its click methods to the adapter.
     */
    private val viewModel: ListViewModel by lazy { getViewModel { parametersOf(arguments) } }

    private lateinit var recyclerAdapter: ListRecyclerAdapter

    private val adHelper: AdHelper by lazy { getKoin().get<AdHelper>() }
    /**
     * Assigned only in setupAdBanner, which runs last in onCreate.
     */
    private lateinit var adBannerView: AdView

    private val soundPlayer: SoundPlayer by lazy { getKoin().get<SoundPlayer>() }

    private fun setupAdBanner()
    {
        adBannerView = AdView(this)
        adBannerView.adUnitId = getString(R.string.admob_unit_id_list_banner)
        // The ad size is derived from the wrapper view that will hold the banner.
        adBannerView.adSize = adHelper.getAdSize(this, binding.adBannerWrapper)
        adBannerView.loadAd(adHelper.adRequest)
        binding.adBannerWrapper.addView(adBannerView)
    }

    private fun observeViewModel()
    {
        viewModel.let { vm ->
            vm.emptyMessage.observe(this) { binding.emptyMessageText.text = getString(it) }
            // Each emission replaces the whole list and rebinds every row.
            vm.items.observe(this) { recyclerAdapter.setItems(it); recyclerAdapter.notifyDataSetChanged() }
            vm.recommendDialog.observe(this) {
                val dialog = androidx.appcompat.app.AlertDialog.Builder(this)
                    .setTitle(getString(R.string.list_recommend_app_dialog_title))
                    .setMessage(getString(R.string.list_recommend_app_dialog_message))
                    .setPositiveButton(getString(R.string.list_recommend_app_dialog_install_button)) { dialog, _ -> vm.onInstallClicked(); dialog.dismiss() }
                    .setNegativeButton(getString(R.string.list_recommend_app_dialog_no_thank_you_button)) { dialog, _ -> vm.onNoThanksClicked(); dialog.dismiss() }
                    .setCancelable(true)
                    .create()
                dialog.show()
            }

            // The question arguments are stored in the intent under QuestionActivity's arguments
            // property.
            vm.openQuestion.observe(this) { questionArguments -> openActivity(this, QuestionActivity::class.java) { it.putArguments(QuestionActivity::arguments, questionArguments) } }
            // The emitted value is formatted into the other_app_market_uri string before opening.
            vm.openMarket.observe(this) { openUri(this, getString(R.string.other_app_market_uri, it)) }

            vm.playSound.observe(this) { soundPlayer.play(R.raw.button, 0.2f) }
        }
    }

    private fun setupRecyclerView()
    {
        // The adapter holds references to view model methods, so row clicks need no logic of their
        // own here.
        recyclerAdapter = ListRecyclerAdapter(this, viewModel::onSubcategoryItemClick, viewModel::onRecommendedAppItemClick)
        binding.recyclerView.adapter = recyclerAdapter
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.addItemDecoration(DividerItemDecoration(this, DividerItemDecoration.VERTICAL))
    }

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        binding = ListBinding.inflate(layoutInflater)
        setContentView(binding.root)

        // This order is required: the items observer writes to recyclerAdapter, which is lateinit
        // and is only assigned in setupRecyclerView.
        setupRecyclerView()
        observeViewModel()
        setupAdBanner()
    }

    override fun onResume()
    {
        super.onResume()
        // Runs on every resume, including the first one right after onCreate.
        viewModel.onScreenResumed()
    }
}
