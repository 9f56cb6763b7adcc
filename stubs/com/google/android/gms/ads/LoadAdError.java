/*
 * Stand-in for Google Mobile Ads' LoadAdError (com.google.android.gms.ads.LoadAdError).
 * A plain replacement written for this project, not the real SDK. The stand-in's loads never
 * fail, so nothing here creates one; it exists for the listeners' signatures.
 */
package com.google.android.gms.ads;

public final class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
