/*
 * Sets the Chart screen's banner view from the ad load result: visible on success, removed from
 * the layout on failure.
 */
package app.chart;

import android.view.View;

import studio.telvotor.teskoran.Chart;

public final class ChartBannerListener extends com.google.android.gms.ads.AdListener {
    public final Chart chart;

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        // GONE, not INVISIBLE, so no blank space is left where the banner was.
        this.chart.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.chart.adView.setVisibility(View.VISIBLE);
    }

    public ChartBannerListener(Chart chart) {
        this.chart = chart;
    }
}
