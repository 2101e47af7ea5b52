// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.AdRequest): an ad request carries no
// targeting here; it is only built and handed to AdView.loadAd / InterstitialAd.load.
package com.google.android.gms.ads;

public final class AdRequest {

  private AdRequest() {}

  public static final class Builder {

    public AdRequest build() {
      return new AdRequest();
    }
  }
}
