/*
 * Stand-in for MPAndroidChart's YAxis (com.github.mikephil.charting.components.YAxis).
 * A plain replacement written for this project, not the real library.
 */
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
}
