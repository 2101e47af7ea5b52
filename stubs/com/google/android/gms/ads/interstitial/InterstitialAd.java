// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.interstitial.InterstitialAd): no ad
// network. load hands back an ad at once; show displays nothing, it counts the show and calls the
// FullScreenContentCallback as if the ad was shown and closed straight away.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import java.util.concurrent.atomic.AtomicInteger;

public class InterstitialAd {

  private static final AtomicInteger showCount = new AtomicInteger();

  private FullScreenContentCallback fullScreenContentCallback;

  private InterstitialAd() {}

  public static void load(
      Context context, String adUnitId, AdRequest adRequest, InterstitialAdLoadCallback loadCallback) {
    // onAdFailedToLoad is never called, and this callback runs before load returns, whereas the
    // SDK answers later.
    loadCallback.onAdLoaded(new InterstitialAd());
  }

  public void setFullScreenContentCallback(FullScreenContentCallback fullScreenContentCallback) {
    this.fullScreenContentCallback = fullScreenContentCallback;
  }

  public void show(Activity activity) {
    showCount.incrementAndGet();
    FullScreenContentCallback callback = fullScreenContentCallback;
    if (callback != null) {
      callback.onAdShowedFullScreenContent();
      callback.onAdDismissedFullScreenContent();
    }
  }

  /** How many times any interstitial has been shown (for tests). */
  public static int getShowCount() {
    return showCount.get();
  }
}
