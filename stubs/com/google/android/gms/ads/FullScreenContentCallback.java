/*
 * Stand-in for Google Mobile Ads' FullScreenContentCallback
 * (com.google.android.gms.ads.FullScreenContentCallback). A plain replacement written for this
 * project, not the real SDK: every callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {
    public void onAdClicked() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }

    public void onAdImpression() {
    }

    public void onAdShowedFullScreenContent() {
    }
}
