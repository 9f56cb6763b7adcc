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
            f.c.b.a.a.w.a ad = owner.interstitialAd;
            if (ad != null) {
                ad.b(new InterstitialCallback(owner));
            }
            f.c.b.a.a.w.a ad2 = owner.interstitialAd;
            if (ad2 != null) {
                ad2.d(owner);
            }
        }
    }

    public ShowInterstitialRunnable(Chart chart) {
        this.chart = chart;
    }
}
