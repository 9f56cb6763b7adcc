package app.chart;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import studio.telvotor.teskoran.Finish;

/**
 * The Finish banner is set GONE (8) when loading fails and VISIBLE (0) once an ad loads.
 */
public final class FinishAdListener extends AdListener {

    public final Finish finish;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.finish.mAdView.setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.finish.mAdView.setVisibility(View.VISIBLE);
    }

    public FinishAdListener(Finish finish) {
        this.finish = finish;
    }
}
