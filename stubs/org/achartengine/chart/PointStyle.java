/*
 * Stand-in for AChartEngine's PointStyle (org.achartengine.chart.PointStyle).
 * A plain replacement written for this project, not the real library.
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
