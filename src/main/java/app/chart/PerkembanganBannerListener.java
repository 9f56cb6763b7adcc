/*
 * Ties the ChartPerkembangan screen's banner visibility to the ad result: shown when an ad loads,
 * removed from the layout with GONE when loading fails, so no empty space remains.
 */
package app.chart;

import android.view.View;

import studio.telvotor.teskoran.ChartPerkembangan;

public final class PerkembanganBannerListener extends com.google.android.gms.ads.AdListener {
    public final ChartPerkembangan chartPerkembangan;

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        this.chartPerkembangan.adView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.chartPerkembangan.adView.setVisibility(View.VISIBLE);
    }

    public PerkembanganBannerListener(ChartPerkembangan chartPerkembangan) {
        this.chartPerkembangan = chartPerkembangan;
    }
}
