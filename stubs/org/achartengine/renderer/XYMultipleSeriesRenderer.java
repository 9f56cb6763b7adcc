/*
 * Stand-in for AChartEngine's XYMultipleSeriesRenderer (org.achartengine.renderer.XYMultipleSeriesRenderer).
 * A plain replacement written for this project, not the real library. It keeps what the stand-in
 * GraphicalView draws (ranges, labels, colours, sizes, margins, grid, series renderers); the
 * zoom, pan, click, scroll and scale switches have no effect here, as the stand-in view neither
 * zooms nor scrolls.
 */
package org.achartengine.renderer;

import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * Keeps every setting as a single plain field with a matching getter and setter, so the axis
 * bounds and y label colour hold one value each where the library keeps one per scale; series
 * renderers go in an ordered list, and x text labels go in a map sorted by x.
 */
public class XYMultipleSeriesRenderer {
    private final List<SimpleSeriesRenderer> renderers = new ArrayList<>();
    private final Map<Double, String> xTextLabels = new TreeMap<>();
    private String chartTitle = "";
    private String xTitle = "";
    private String yTitle = "";
    private float chartTitleTextSize = 15;
    private float axisTitleTextSize = 12;
    private float labelsTextSize = 10;
    private float legendTextSize = 12;
    private int legendHeight;
    private int xLabels = 5;
    private int yLabels = 5;
    private double xAxisMin = Double.NaN;
    private double xAxisMax = Double.NaN;
    private double yAxisMin = Double.NaN;
    private double yAxisMax = Double.NaN;
    private int backgroundColor = Color.BLACK;
    private int marginsColor = Color.TRANSPARENT;
    private boolean applyBackgroundColor;
    private int axesColor = Color.LTGRAY;
    private int xLabelsColor = Color.LTGRAY;
    private int yLabelsColor = Color.LTGRAY;
    private Paint.Align xLabelsAlign = Paint.Align.CENTER;
    private Paint.Align yLabelsAlign = Paint.Align.CENTER;
    private Typeface typeface = Typeface.DEFAULT;
    private boolean antialiasing = true;
    private boolean showGridX;
    private boolean showGridY;
    private float pointSize = 3;
    private int[] margins = {20, 30, 10, 20};

    public void setChartTitle(String title) { chartTitle = title; }
    public String getChartTitle() { return chartTitle; }
    public void setXTitle(String title) { xTitle = title; }
    public String getXTitle() { return xTitle; }
    public void setYTitle(String title) { yTitle = title; }
    public String getYTitle() { return yTitle; }
    public void setChartTitleTextSize(float size) { chartTitleTextSize = size; }
    public float getChartTitleTextSize() { return chartTitleTextSize; }
    public void setAxisTitleTextSize(float size) { axisTitleTextSize = size; }
    public float getAxisTitleTextSize() { return axisTitleTextSize; }
    public void setLabelsTextSize(float size) { labelsTextSize = size; }
    public float getLabelsTextSize() { return labelsTextSize; }
    public void setLegendTextSize(float size) { legendTextSize = size; }
    public float getLegendTextSize() { return legendTextSize; }
    public void setLegendHeight(int height) { legendHeight = height; }
    public int getLegendHeight() { return legendHeight; }
    /** How many numeric x labels to draw; 0 leaves only the text labels. */
    public void setXLabels(int count) { xLabels = count; }
    public int getXLabels() { return xLabels; }
    public void setYLabels(int count) { yLabels = count; }
    public int getYLabels() { return yLabels; }
    public void setXAxisMin(double min) { xAxisMin = min; }
    public double getXAxisMin() { return xAxisMin; }
    public void setXAxisMax(double max) { xAxisMax = max; }
    public double getXAxisMax() { return xAxisMax; }
    public void setYAxisMin(double min) { yAxisMin = min; }
    public double getYAxisMin() { return yAxisMin; }
    public void setYAxisMax(double max) { yAxisMax = max; }
    public double getYAxisMax() { return yAxisMax; }
    public void setBackgroundColor(int color) { backgroundColor = color; }
    public int getBackgroundColor() { return backgroundColor; }
    public void setMarginsColor(int color) { marginsColor = color; }
    public int getMarginsColor() { return marginsColor; }
    public void setApplyBackgroundColor(boolean apply) { applyBackgroundColor = apply; }
    public boolean isApplyBackgroundColor() { return applyBackgroundColor; }
    public void setAxesColor(int color) { axesColor = color; }
    public int getAxesColor() { return axesColor; }
    public void setXLabelsColor(int color) { xLabelsColor = color; }
    public int getXLabelsColor() { return xLabelsColor; }
    /** The stand-in has one y scale, so the scale index is not used. */
    public void setYLabelsColor(int scale, int color) { yLabelsColor = color; }
    public int getYLabelsColor(int scale) { return yLabelsColor; }
    public void setXLabelsAlign(Paint.Align align) { xLabelsAlign = align; }
    public Paint.Align getXLabelsAlign() { return xLabelsAlign; }
    public void setYLabelsAlign(Paint.Align align) { yLabelsAlign = align; }
    public Paint.Align getYLabelsAlign() { return yLabelsAlign; }
    public void setTextTypeface(String typefaceName, int style) { typeface = Typeface.create(typefaceName, style); }
    public Typeface getTextTypeface() { return typeface; }
    public void setAntialiasing(boolean antialiasing) { this.antialiasing = antialiasing; }
    public boolean isAntialiasing() { return antialiasing; }
    public void setShowGrid(boolean showGrid) { showGridX = showGrid; showGridY = showGrid; }
    public void setShowGridX(boolean showGrid) { showGridX = showGrid; }
    public boolean isShowGridX() { return showGridX; }
    public void setShowGridY(boolean showGrid) { showGridY = showGrid; }
    public boolean isShowGridY() { return showGridY; }
    public void setPointSize(float size) { pointSize = size; }
    public float getPointSize() { return pointSize; }
    /** Margins in pixels: top, left, bottom, right. */
    public void setMargins(int[] margins) { this.margins = margins; }
    public int[] getMargins() { return margins; }
    public void addXTextLabel(double x, String text) { xTextLabels.put(x, text); }
    public Map<Double, String> getXTextLabels() { return xTextLabels; }
    public void addSeriesRenderer(SimpleSeriesRenderer renderer) { renderers.add(renderer); }
    public int getSeriesRendererCount() { return renderers.size(); }
    public SimpleSeriesRenderer getSeriesRendererAt(int index) { return renderers.get(index); }

    public void setZoomButtonsVisible(boolean visible) { }
    public void setPanEnabled(boolean enabledX, boolean enabledY) { }
    public void setClickEnabled(boolean enabled) { }
    public void setZoomEnabled(boolean enabledX, boolean enabledY) { }
    public void setZoomEnabled(boolean enabled) { }
    public void setExternalZoomEnabled(boolean enabled) { }
    public void setFitLegend(boolean fit) { }
    public void setInScroll(boolean inScroll) { }
    public void setScale(float scale) { }
}
