// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.AdView): no ad is fetched. The view
// records its unit id and size (also from the XML attributes adUnitId/adSize), and loadAd marks it
// loaded and shows a thin grey area of the ad size, so layouts show where the ad goes.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {

  private static final String ADS_NAMESPACE = "http://schemas.android.com/apk/res-auto";

  private static final int PLACEHOLDER_COLOR = 0xFFE0E0E0;

  private String adUnitId;
  private AdSize adSize;
  private boolean loaded = false;

  public AdView(Context context) {
    super(context);
  }

  public AdView(Context context, AttributeSet attrs) {
    super(context, attrs);
    if (attrs != null) {
      int unitIdRes = attrs.getAttributeResourceValue(ADS_NAMESPACE, "adUnitId", 0);
      adUnitId =
          unitIdRes != 0
              ? context.getString(unitIdRes)
              : attrs.getAttributeValue(ADS_NAMESPACE, "adUnitId");
      String size = attrs.getAttributeValue(ADS_NAMESPACE, "adSize");
      if ("BANNER".equals(size)) {
        adSize = AdSize.BANNER;
      } else if ("MEDIUM_RECTANGLE".equals(size)) {
        adSize = AdSize.MEDIUM_RECTANGLE;
      }
    }
  }

  public String getAdUnitId() {
    return adUnitId;
  }

  public void setAdUnitId(String adUnitId) {
    this.adUnitId = adUnitId;
  }

  public AdSize getAdSize() {
    return adSize;
  }

  public void setAdSize(AdSize adSize) {
    // This overwrites the size on every call, whereas the SDK throws once a size is already set.
    this.adSize = adSize;
  }

  public void loadAd(AdRequest adRequest) {
    loaded = true;
    // A missing size or unit id is accepted here, whereas the SDK's loadAd throws unless both are
    // set.
    if (adSize != null) {
      float density = getResources().getDisplayMetrics().density;
      setMinimumWidth(Math.round(adSize.getWidth() * density));
      setMinimumHeight(Math.round(adSize.getHeight() * density));
    }
    setBackgroundColor(PLACEHOLDER_COLOR);
  }

  /** True once loadAd has been called (for tests). */
  public boolean isLoaded() {
    return loaded;
  }
}
