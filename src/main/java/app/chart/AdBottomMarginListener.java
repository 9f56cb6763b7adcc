package app.chart;

import android.view.View;
import android.widget.RelativeLayout;

import studio.telvotor.teskoran.Perkembangan;
import studio.telvotor.teskoran.R;

/**
 * Ad listener for Perkembangan that hides the ad on failure and applies the given bottom margin
 * once it loads.
 */
public class AdBottomMarginListener extends f.c.b.a.a.c {

    public final int bottomMargin;
    public final Perkembangan activity;

    public AdBottomMarginListener(Perkembangan activity, int bottomMargin) {
        this.activity = activity;
        this.bottomMargin = bottomMargin;
    }

    @Override
    public void c(f.c.b.a.a.k errorCode) {
        this.activity.adView.setVisibility(View.GONE);

        // layout_content must be a RelativeLayout inside a RelativeLayout parent, or these casts
        // throw ClassCastException.
        RelativeLayout layout = (RelativeLayout)this.activity.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        p.bottomMargin = 0;
        layout.setLayoutParams(p);
    }

    @Override
    public void e() {
        this.activity.adView.setVisibility(View.VISIBLE);
        int bottom = this.bottomMargin;
        RelativeLayout layout = (RelativeLayout)this.activity.findViewById(R.id.layout_content);
        RelativeLayout.LayoutParams p = (RelativeLayout.LayoutParams)layout.getLayoutParams();
        p.bottomMargin = bottom;
        layout.setLayoutParams(p);
    }
}
