/*
 * Stand-in for Google Mobile Ads' banner AdView (com.google.android.gms.ads.AdView).
 * A plain replacement written for this project, not the real SDK; see BaseAdView.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;

public final class AdView extends BaseAdView {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
