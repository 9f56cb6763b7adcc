/*
 * Stand-in for Google Mobile Ads' AdListener (com.google.android.gms.ads.AdListener), with the
 * old onAdFailedToLoad(int) form beside the new one. A plain replacement written for this
 * project, not the real SDK: every callback does nothing unless overridden.
 */
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    /** The old SDKs' form, kept for the old screens. */
    @Deprecated
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
