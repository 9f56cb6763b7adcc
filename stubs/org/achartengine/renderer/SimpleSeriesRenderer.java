/*
 * Stand-in for AChartEngine's SimpleSeriesRenderer (org.achartengine.renderer.SimpleSeriesRenderer).
 * A plain replacement written for this project, not the real library.
 */
package org.achartengine.renderer;

import android.graphics.Color;

public class SimpleSeriesRenderer {
    private int color = Color.BLUE;
    private boolean displayChartValues;

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public boolean isDisplayChartValues() {
        return displayChartValues;
    }

    public void setDisplayChartValues(boolean display) {
        this.displayChartValues = display;
    }

    /** The stand-in draws every line solid. */
    public void setStroke(BasicStroke stroke) {
    }
}
