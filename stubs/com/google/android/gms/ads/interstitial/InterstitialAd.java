/*
 * Stand-in for Google Mobile Ads' interstitial (com.google.android.gms.ads.interstitial.InterstitialAd).
 * A plain replacement written for this project, not the real SDK: no network and no screen. load()
 * delivers a blank placeholder ad through onAdLoaded, posted on the main looper; show() calls the
 * full-screen callback's onAdShowedFullScreenContent and then onAdDismissedFullScreenContent
 * without opening anything. An ad shows once.
 */
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;

public abstract class InterstitialAd {
    private static final Handler HANDLER = new Handler(Looper.getMainLooper());
    private FullScreenContentCallback callback;
    private boolean shown;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest,
                            InterstitialAdLoadCallback loadCallback) {
        HANDLER.post(() -> loadCallback.onAdLoaded(new InterstitialAd() { }));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        FullScreenContentCallback cb = callback;
        if (shown) {
            HANDLER.post(() -> {
                if (cb != null) cb.onAdFailedToShowFullScreenContent(
                        new AdError(1, "The ad has already been shown.", "com.google.android.gms.ads"));
            });
            return;
        }
        shown = true;
        HANDLER.post(() -> {
            if (cb != null) cb.onAdShowedFullScreenContent();
        });
        HANDLER.post(() -> {
            if (cb != null) cb.onAdDismissedFullScreenContent();
        });
    }
}
