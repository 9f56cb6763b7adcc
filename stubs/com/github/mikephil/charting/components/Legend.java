/*
 * Stand-in for MPAndroidChart's Legend (com.github.mikephil.charting.components.Legend).
 * A plain replacement written for this project, not the real library.
 */
package com.github.mikephil.charting.components;

public class Legend extends ComponentBase {
}
