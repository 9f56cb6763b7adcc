/*
 * Google Mobile Ads listener for MainActivity that works through the activity's setters. It
 * records whether the ad is hidden, toggles the banner's visibility, and sets the layout's bottom
 * margin to 0 on failure or to the given margin on load.
 */
package app.chart;

import android.view.View;

import kotlin.jvm.internal.Intrinsics;
import studio.telvotor.teskoran.MainActivity;

public final class AdVisibilityListener extends com.google.android.gms.ads.AdListener {

    public final MainActivity activity;
    public final Integer bottomMargin;

    public AdVisibilityListener(MainActivity activity, Integer bottomMargin) {
        this.activity = activity;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        this.activity.setAdHidden(true);
        this.activity.getAdView().setVisibility(View.GONE);
        this.activity.setLayoutBottomMargin(0);
    }

    /**
     * The bottomMargin given at construction is applied once the ad shows.
     */
    @Override
    public void onAdLoaded() {
        this.activity.setAdHidden(false);
        this.activity.getAdView().setVisibility(View.VISIBLE);
        // Throws if the margin passed in was null; the failure path never reads it.
        Intrinsics.checkNotNull(this.bottomMargin);
        this.activity.setLayoutBottomMargin(this.bottomMargin);
    }
}
