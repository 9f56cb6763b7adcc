/*
 * Stand-in for MPAndroidChart's ILineDataSet
 * (com.github.mikephil.charting.interfaces.datasets.ILineDataSet). A plain replacement written
 * for this project, not the real library: what the stand-in LineChart reads to draw a line.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;

public interface ILineDataSet {
    int getEntryCount();

    Entry getEntryForIndex(int index);

    String getLabel();

    int getColor();

    int getCircleColor(int index);

    float getLineWidth();

    float getCircleRadius();

    int getHighLightColor();

    boolean isDrawValuesEnabled();
}
