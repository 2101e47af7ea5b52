/*
 * Drives AdMob ads for a screen. load initializes the SDK and fetches an interstitial, whose load
 * callback stores it in interstitialAd. showInterstitialIfNeeded consumes that ad and starts the
 * next load, and getAdSize sizes a banner. The shared adRequest is reused for every load, and
 * until a load succeeds there is nothing to show.
 */
package app.ui.common

import android.app.Activity
import android.content.Context
import android.view.ViewGroup
import app.config.KanjiPreferences
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.interstitial.InterstitialAd
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback
import com.prirazo.kanji.R
import util.getScreenWidth
import util.pxToDp

class AdHelper(
    private val context: Context,
    private val preferences: KanjiPreferences
) {
    val adRequest: AdRequest = AdRequest.Builder().build()
    /**
     * Written by the load callbacks and read when showing; null means no ad is ready.
     */
    private var interstitialAd: InterstitialAd? = null

    fun load() {
        MobileAds.initialize(context)
        loadInterstitial()
    }

    private fun loadInterstitial() {
        InterstitialAd.load(
            context,
            context.getString(R.string.admob_unit_id_interstitial),
            adRequest,
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(ad: InterstitialAd) {
                    interstitialAd = ad
                }

                override fun onAdFailedToLoad(error: LoadAdError) {
                    interstitialAd = null
                }
            }
        )
    }

    /**
     * Every call is counted; the interstitial is shown on every third one if it has loaded.
     * Returns true when it is shown, and then onClosed runs once it is dismissed.
     */
    fun showInterstitialIfNeeded(activity: Activity, onClosed: () -> Unit): Boolean {
        // The counter advances before the check, so calls 3, 6, 9 and so on are the candidates. If
        // the ad has not loaded by call 3, the next chance is call 6.
        preferences.incrementAdShowingCount()
        val ad = interstitialAd
        if (preferences.adShowingCount % 3 != 0 || ad == null) {
            return false
        }
        ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
            override fun onAdDismissedFullScreenContent() {
                onClosed()
            }
        })
        ad.show(activity)
        // An interstitial shows only once, so the next one is loaded now.
        interstitialAd = null
        loadInterstitial()
        return true
    }

    /**
     * An adaptive banner as wide as the wrapper, or as the screen while the wrapper is not laid
     * out yet.
     */
    fun getAdSize(activity: Activity, wrapper: ViewGroup): AdSize {
        // A wrapper that has not been measured yet reports width 0, so the screen width is used
        // instead. AdSize takes its width in dp, hence the pxToDp call.
        val widthPx = if (wrapper.width == 0) activity.getScreenWidth() else wrapper.width
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(activity, pxToDp(activity, widthPx))
    }
}
