package app.chart;

import android.view.View;

import g.m.b.g_2;
import studio.telvotor.teskoran.MainActivity;

/**
 * Ad listener that shows or hides MainActivity's ad view and sets the content's bottom margin to
 * match.
 */
public final class AdVisibilityListener extends f.c.b.a.a.c {

    public final MainActivity activity;
    public final Integer index;

    public AdVisibilityListener(MainActivity activity, Integer index) {
        this.activity = activity;
        this.index = index;
    }

    /**
     * On failure the ad is hidden and the margin drops to 0, so content fills the gap.
     */
    @Override
    public void c(f.c.b.a.a.k adError) {
        g_2.f(adError, "adError");
        this.activity.adInitialized = false;
        this.activity.getAdView().setVisibility(View.GONE);
        this.activity.setLayoutBottomMargin(0);
    }

    /**
     * The index given at construction becomes the bottom margin once the ad shows.
     */
    @Override
    public void e() {
        this.activity.adInitialized = true;
        this.activity.getAdView().setVisibility(View.VISIBLE);
        Integer index = this.index;
        g_2.c(index);
        this.activity.setLayoutBottomMargin(index);
    }
}
