/*
 * Stand-in for Google Mobile Ads' InterstitialAdLoadCallback
 * (com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback). A plain replacement
 * written for this project, not the real SDK.
 */
package com.google.android.gms.ads.interstitial;

import com.google.android.gms.ads.AdLoadCallback;

public abstract class InterstitialAdLoadCallback extends AdLoadCallback<InterstitialAd> {
}
