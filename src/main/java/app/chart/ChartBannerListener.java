package app.chart;

import android.view.ViewGroup;

import studio.telvotor.teskoran.Chart;

/**
 * Shows or hides Chart's banner container.
 */
public final class ChartBannerListener extends com.google.android.gms.ads.AdListener {
    public final Chart chart;

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        ViewGroup viewGroup = this.chart.adView;
        // GONE, so the hidden banner takes up no layout space.
        viewGroup.setVisibility(8);
    }

    @Override
    public void onAdLoaded() {
        ViewGroup viewGroup = this.chart.adView;
        viewGroup.setVisibility(0);
    }

    public ChartBannerListener(Chart chart) {
        this.chart = chart;
    }
}
