// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.MobileAds): there is no ad network
// here, so initialising only records that it happened.
package com.google.android.gms.ads;

import android.content.Context;

public final class MobileAds {

  private static volatile boolean initialized = false;

  private MobileAds() {}

  public static void initialize(Context context) {
    initialized = true;
  }

  /** True once initialize has been called (for tests). */
  public static boolean isInitialized() {
    return initialized;
  }
}
