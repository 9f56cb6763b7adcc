/*
 * Google Mobile Ads listener for the Perkembangan screen. When an ad fails, it hides the banner
 * and sets the content layout's bottom margin to 0. When an ad loads, it shows the banner and
 * restores the margin given to the constructor.
 */
package app.chart;

import android.view.View;
import android.widget.RelativeLayout;

import studio.telvotor.teskoran.Perkembangan;
import studio.telvotor.teskoran.R;

public class AdBottomMarginListener extends com.google.android.gms.ads.AdListener {

    public final int bottomMargin;
    public final Perkembangan activity;

    public AdBottomMarginListener(Perkembangan activity, int bottomMargin) {
        this.activity = activity;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void onAdFailedToLoad(com.google.android.gms.ads.LoadAdError adError) {
        this.activity.mAdView.setVisibility(View.GONE);

        RelativeLayout layout = this.activity.findViewById(R.id.layout_content);
        // The cast needs layout_content's parent to be a RelativeLayout, or it throws
        // ClassCastException.
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        p.bottomMargin = 0;
        // Setting the params back makes the changed margin take effect.
        layout.setLayoutParams(p);
    }

    @Override
    public void onAdLoaded() {
        this.activity.mAdView.setVisibility(View.VISIBLE);
        RelativeLayout layout = this.activity.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        p.bottomMargin = this.bottomMargin;
        layout.setLayoutParams(p);
    }
}
