// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.FullScreenContentCallback): the
// callbacks an interstitial makes while it is shown; here InterstitialAd.show calls them right away.
package com.google.android.gms.ads;

/**
 * This lacks the SDK's show-failure, click and impression callbacks.
 */
public abstract class FullScreenContentCallback {

  public void onAdShowedFullScreenContent() {}

  public void onAdDismissedFullScreenContent() {}
}
