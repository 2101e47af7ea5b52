// Stand-in for Google Mobile Ads SDK (com.google.android.gms.ads.LoadAdError): the error an ad load
// reports; the stand-in loads never fail, so it only carries a code and a message.
package com.google.android.gms.ads;

/**
 * Unlike the SDK's class, this one does not extend AdError.
 */
public final class LoadAdError {

  private final int code;
  private final String message;

  public LoadAdError(int code, String message) {
    this.code = code;
    this.message = message;
  }

  public int getCode() {
    return code;
  }

  public String getMessage() {
    return message;
  }
}
