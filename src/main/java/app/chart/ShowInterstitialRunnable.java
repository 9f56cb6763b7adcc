package app.chart;

import studio.telvotor.teskoran.Chart;

public final class ShowInterstitialRunnable implements Runnable {
    public final Chart chart;

    @Override
    public final void run() {
        Chart owner = chart;
        // The field is read again before each call, and each call is skipped if that read finds
        // null.
        if (owner.interstitialAd != null) {
            // Attach the full-screen callback first, then show the ad.
            com.google.android.gms.ads.interstitial.InterstitialAd ad = owner.interstitialAd;
            if (ad != null) {
                ad.setFullScreenContentCallback(new InterstitialCallback(owner));
            }
            com.google.android.gms.ads.interstitial.InterstitialAd ad2 = owner.interstitialAd;
            if (ad2 != null) {
                ad2.show(owner);
            }
        }
    }

    public ShowInterstitialRunnable(Chart chart) {
        this.chart = chart;
    }
}
