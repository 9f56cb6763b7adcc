package app.chart;

import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.LoadAdError;

import studio.telvotor.teskoran.Kraepelin;

/**
 * The Kraepelin banner is set GONE (8) when loading fails and VISIBLE (0) once an ad loads.
 */
public final class AdLoadListener extends AdListener {

    public final Kraepelin kraepelin;

    @Override
    public void onAdFailedToLoad(LoadAdError adError) {
        this.kraepelin.getAdView().setVisibility(View.GONE);
    }

    @Override
    public void onAdLoaded() {
        this.kraepelin.getAdView().setVisibility(View.VISIBLE);
    }

    public AdLoadListener(Kraepelin kraepelin) {
        this.kraepelin = kraepelin;
    }
}
