package app.chart;

import studio.telvotor.teskoran.Chart;

/**
 * The first two overrides drop the stored ad. The third sets adDisabled.
 */
public final class InterstitialCallback extends f.c.b.a.a.j {
    public final Chart chart;

    @Override
    public void a() {
        // Clearing the field makes later ShowInterstitialRunnable runs skip showing it.
        this.chart.interstitialAd = null;
    }

    @Override
    public void b(f.c.b.a.a.a adError) {
        this.chart.interstitialAd = null;
    }

    @Override
    public void c() {
        this.chart.adDisabled = true;
    }

    public InterstitialCallback(Chart chart) {
        this.chart = chart;
    }
}
