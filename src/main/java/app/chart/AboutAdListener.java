/*
 * Shows or hides the About screen's banner depending on how its ad load ends: a failed load sets
 * it to GONE so it takes no layout space, and a successful load makes it visible.
 */
package app.chart;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import studio.telvotor.teskoran.About;

public final class AboutAdListener extends AdListener {

    public final About aboutActivity;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.aboutActivity.getAdView().setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.aboutActivity.getAdView().setVisibility(View.VISIBLE);
    }

    public AboutAdListener(About about) {
        this.aboutActivity = about;
    }
}
