package app.chart;

import android.view.ViewGroup;

import studio.telvotor.teskoran.Chart;

/**
 * Shows or hides Chart's banner container.
 */
public final class BannerAdListener2 extends f.c.b.a.a.c {
    public final Chart chart;

    @Override
    public void c(f.c.b.a.a.k adError) {
        ViewGroup viewGroup = this.chart.adView;
        // GONE, so the hidden banner takes up no layout space.
        viewGroup.setVisibility(8);
    }

    @Override
    public void e() {
        ViewGroup viewGroup = this.chart.adView;
        viewGroup.setVisibility(0);
    }

    public BannerAdListener2(Chart chart) {
        this.chart = chart;
    }
}
