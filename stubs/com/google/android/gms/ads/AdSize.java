// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.AdSize): a banner size in dp, with the
// fixed sizes and the anchored adaptive size the app asks for.
package com.google.android.gms.ads;

import android.content.Context;

public final class AdSize {

  public static final AdSize BANNER = new AdSize(320, 50);

  public static final AdSize MEDIUM_RECTANGLE = new AdSize(300, 250);

  private final int width;
  private final int height;

  public AdSize(int width, int height) {
    this.width = width;
    this.height = height;
  }

  /** Adaptive banner for the given width in dp: 50 dp high on phones, 90 dp from tablet widths. */
  public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
    // The context is ignored here, whereas the SDK reads the device's screen to choose the height.
    return new AdSize(width, width < 728 ? 50 : 90);
  }

  /** Width in dp. */
  public int getWidth() {
    return width;
  }

  /** Height in dp. */
  public int getHeight() {
    return height;
  }
}
