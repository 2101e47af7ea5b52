/*
 * Robolectric tests of the ad wiring. The first test opens the top, level-list and quiz screens
 * after startup and checks that every banner view in their trees is loaded and has a unit id and a
 * size. The second test calls AdHelper's interstitial check six times and checks the every-third
 * pattern, the close callbacks and the stored request counter.
 */
package com.prirazo.kanji

import android.app.Activity
import android.content.Intent
import android.view.View
import android.view.ViewGroup
import androidx.test.core.app.ApplicationProvider
import app.config.KanjiPreferences
import app.ui.common.AdHelper
import args.putArguments
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.prirazo.kanji.ui.list.ListActivity
import com.prirazo.kanji.ui.question.QuestionActivity
import com.prirazo.kanji.ui.question.QuestionArguments
import com.prirazo.kanji.ui.top.TopActivity
import list.ListArguments
import model.Category
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class AdsTest {
    @After fun tearDown() { stopKoin() }

    /**
     * Walks the view tree depth first and collects every AdView, so nested banners are found
     * wherever they sit.
     */
    private fun adViews(v: View): List<AdView> = when (v) {
        is AdView -> listOf(v)
        is ViewGroup -> (0 until v.childCount).flatMap { adViews(v.getChildAt(it)) }
        else -> emptyList()
    }

    @Test fun appInitialisesAdsAndEveryBannerSlotLoadsItsUnit() {
        TestSupport.awaitSeed()
        // Ad SDK initialisation must already have happened during app start, before any screen is
        // built.
        assertTrue(MobileAds.isInitialized())
        val context = ApplicationProvider.getApplicationContext<App>()
        val screens = listOf(
            Robolectric.buildActivity(TopActivity::class.java).setup().get(),
            Robolectric.buildActivity(ListActivity::class.java, Intent(context, ListActivity::class.java)
                .apply { putArguments(ListActivity::arguments, ListArguments(Category.EASY)) }).setup().get(),
            Robolectric.buildActivity(QuestionActivity::class.java, Intent(context, QuestionActivity::class.java)
                .apply { putArguments(QuestionActivity::arguments, QuestionArguments(1, false)) }).setup().get(),
        )
        val banners = screens.map { adViews(it.window.decorView) }
        // The top and level-list screens have one banner each, and the quiz screen has three.
        assertEquals(listOf(1, 1, 3), banners.map { it.size })
        banners.flatten().forEach { assertTrue(it.isLoaded && !it.adUnitId.isNullOrEmpty() && it.adSize != null) }
    }

    @Test fun interstitialShowsOnEveryThirdRequestAndCallsBackWhenClosed() {
        val koin = TestSupport.awaitSeed()
        val activity = Robolectric.buildActivity(Activity::class.java).get()
        // The count is compared as a difference, so only this test's shows count.
        val shows = InterstitialAd.getShowCount()
        var closed = 0
        val shown = List(6) { koin.get<AdHelper>().showInterstitialIfNeeded(activity) { closed++ } }
        assertEquals(listOf(false, false, true, false, false, true), shown)
        // Only the two shown ads call back on close, so closed is 2. The preference counts all six
        // requests, and the SDK saw two more shows.
        assertEquals(listOf(2, 6, shows + 2), listOf(closed, koin.get<KanjiPreferences>().adShowingCount, InterstitialAd.getShowCount()))
    }
}
