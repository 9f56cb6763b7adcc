package app.chart;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.MainActivity;

/**
 * Ad listener that shows or hides MainActivity's ad view and sets the content's bottom margin to
 * match.
 */
public final class AdVisibilityListener extends com.google.android.gms.ads.AdListener {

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
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        Intrinsics.checkNotNullParameter(adError, "adError");
        this.activity.setAdVwGone(true);
        this.activity.getAdView().setVisibility(View.GONE);
        this.activity.setLayoutBottomMargin(0);
    }

    /**
     * The index given at construction becomes the bottom margin once the ad shows.
     */
    @Override
    public void onAdLoaded() {
        this.activity.setAdVwGone(false);
        this.activity.getAdView().setVisibility(View.VISIBLE);
        Integer index = this.index;
        Intrinsics.checkNotNull(index);
        this.activity.setLayoutBottomMargin(index);
    }
}
