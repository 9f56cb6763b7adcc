/*
 * Reacts to an interstitial's full-screen lifecycle by updating shared fields on Chart: it drops
 * the ad reference once dismissed or failed to show, and marks ads disabled once shown.
 */
package app.chart;

import studio.telvotor.teskoran.Chart;

public final class InterstitialCallback extends com.google.android.gms.ads.FullScreenContentCallback {
    public final Chart chart;

    @Override
    public void onAdDismissedFullScreenContent() {
        this.chart.interstitialAd = null;
    }

    @Override
    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
        this.chart.interstitialAd = null;
    }

    @Override
    public void onAdShowedFullScreenContent() {
        this.chart.adDisabled = true;
    }

    public InterstitialCallback(Chart chart) {
        this.chart = chart;
    }
}
