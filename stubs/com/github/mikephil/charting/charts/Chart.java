/*
 * Stand-in for MPAndroidChart's Chart (com.github.mikephil.charting.charts.Chart), the base view
 * of its charts. A plain replacement written for this project, not the real library: it holds
 * the legend, the description, the marker and the touch switch; LineChart does the drawing.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.Legend;

public abstract class Chart extends View {
    private final Legend legend = new Legend();
    private final Description description = new Description();
    private IMarker marker;
    private boolean touchEnabled = true;

    protected Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    public void setTouchEnabled(boolean enabled) {
        this.touchEnabled = enabled;
    }

    public boolean isTouchEnabled() {
        return touchEnabled;
    }

    /** The stand-in draws the whole chart at once, so this only redraws it. */
    public void animateX(int durationMillis, Easing.EasingFunction easing) {
        invalidate();
    }
}
