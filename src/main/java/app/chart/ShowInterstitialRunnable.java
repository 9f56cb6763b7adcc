/*
 * Run on the UI thread to display Chart's loaded interstitial, if one is still stored, after
 * attaching an InterstitialCallback so dismissal, show failure and display are reported back to
 * Chart.
 */
package app.chart;

import studio.telvotor.teskoran.Chart;

public final class ShowInterstitialRunnable implements Runnable {
    public final Chart chart;

    @Override
    public final void run() {
        // Nothing happens when no ad is stored, for example after a dismissal has cleared the
        // field.
        if (chart.interstitialAd != null) {
            // Attach the full-screen callback first, then show the ad.
            com.google.android.gms.ads.interstitial.InterstitialAd ad = chart.interstitialAd;
            if (ad != null) {
                ad.setFullScreenContentCallback(new InterstitialCallback(chart));
            }
            com.google.android.gms.ads.interstitial.InterstitialAd adToShow = chart.interstitialAd;
            if (adToShow != null) {
                adToShow.show(chart);
            }
        }
    }

    public ShowInterstitialRunnable(Chart chart) {
        this.chart = chart;
    }
}
