/*
 * Handles the result of an interstitial load for Chart: both outcomes clear the adLoading flag, a
 * failure leaves no ad stored, and a success stores the ad and schedules its display through
 * AdDelayTask.
 */
package app.chart;

import java.util.Timer;

import studio.telvotor.teskoran.Chart;

public final class InterstitialLoadCallback extends com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback {
    public final Chart chart;

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        this.chart.interstitialAd = null;
        // Reset on failure too, otherwise adLoading would stay true after a failed load.
        this.chart.adLoading = false;
    }

    @Override
    public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd) {
        this.chart.interstitialAd = interstitialAd;
        this.chart.adLoading = false;
        // Show the loaded ad after a one second delay; the task then cancels its timer.
        Timer timer = new Timer();
        timer.schedule(new AdDelayTask(this.chart, timer), 1000);
    }

    public InterstitialLoadCallback(Chart chart) {
        this.chart = chart;
    }
}
