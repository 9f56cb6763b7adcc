/*
 * Shows the upload screen's banner when an ad loads and hides it when loading fails. It also moves
 * the layout's bottom margin to match, so content only leaves room at the bottom while the banner
 * is visible.
 */
package app.chart;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import studio.telvotor.teskoran.Uploadtopskor;

public final class BannerAdListener extends AdListener {
    public final Uploadtopskor activity;
    /**
     * The bottom margin applied once an ad is shown.
     */
    public final int bottomMargin;

    public BannerAdListener(Uploadtopskor activity, int bottomMargin) {
        this.activity = activity;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.activity.getAdView().setVisibility(View.GONE);
        // With the banner gone, the margin drops to 0 so no empty strip stays below the content.
        this.activity.setLayoutBottomMargin(0);
    }

    @Override
    public void onAdLoaded() {
        this.activity.getAdView().setVisibility(View.VISIBLE);
        this.activity.setLayoutBottomMargin(this.bottomMargin);
    }
}
