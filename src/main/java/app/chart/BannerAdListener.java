package app.chart;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import studio.telvotor.teskoran.Uploadtopskor;

/**
 * The banner is shown only once an ad loads. If loading fails, the banner is GONE and its margin
 * drops to 0.
 */
public final class BannerAdListener extends AdListener {
    public final Uploadtopskor activity;
    /**
     * Despite its name, this is the margin applied once an ad is shown.
     */
    public final int visibility;

    public BannerAdListener(Uploadtopskor activity, int visibility) {
        this.activity = activity;
        this.visibility = visibility;
    }

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.activity.getAdView().setVisibility(View.GONE);
        this.activity.setLayoutBottomMargin(0);
    }

    @Override
    public void onAdLoaded() {
        this.activity.getAdView().setVisibility(View.VISIBLE);
        this.activity.setLayoutBottomMargin(this.visibility);
    }
}
