package app.chart;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import studio.telvotor.teskoran.About;

/**
 * The About banner is set GONE (8) when loading fails and VISIBLE (0) once an ad loads.
 */
public final class AboutAdListener extends AdListener {

    public final About aboutActivity;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.aboutActivity.getAdView().setVisibility(8);
    }

    @Override
    public void onAdLoaded() {
        this.aboutActivity.getAdView().setVisibility(0);
    }

    public AboutAdListener(About about) {
        this.aboutActivity = about;
    }
}
