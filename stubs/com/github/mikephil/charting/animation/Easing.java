/*
 * Stand-in for MPAndroidChart's Easing (com.github.mikephil.charting.animation.Easing).
 * A plain replacement written for this project, not the real library.
 */
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public class Easing {
    public interface EasingFunction extends TimeInterpolator {
    }

    public static final EasingFunction Linear = input -> input;
}
