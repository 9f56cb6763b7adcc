package app.chart;

import android.view.ViewGroup;

import studio.telvotor.teskoran.ChartPerkembangan;

/**
 * Shows or hides ChartPerkembangan's banner container.
 */
public final class PerkembanganBannerListener extends com.google.android.gms.ads.AdListener {
    public final ChartPerkembangan chartPerkembangan;

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        ViewGroup viewGroup = this.chartPerkembangan.adView;
        // GONE removes the banner from the layout, so the surrounding views close the gap.
        viewGroup.setVisibility(8);
    }

    @Override
    public void onAdLoaded() {
        ViewGroup viewGroup = this.chartPerkembangan.adView;
        viewGroup.setVisibility(0);
    }

    public PerkembanganBannerListener(ChartPerkembangan chartPerkembangan) {
        this.chartPerkembangan = chartPerkembangan;
    }
}
