/*
 * Stand-in for AChartEngine's GraphicalView (org.achartengine.GraphicalView).
 * A plain replacement written for this project, not the real library: a view that draws a line
 * chart of the dataset with its renderer's colours, labels, grid, margins and legend.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import org.achartengine.chart.PointStyle;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.SimpleSeriesRenderer;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

import java.util.Map;

public class GraphicalView extends View {
    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint();
    private double xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        XYMultipleSeriesRenderer r = renderer;
        int[] m = r.getMargins();
        left = m[1];
        top = m[0];
        right = getWidth() - m[3];
        bottom = getHeight() - m[2] - r.getLegendHeight();
        computeRange();
        paint.setAntiAlias(r.isAntialiasing());
        paint.setTypeface(r.getTextTypeface());
        if (r.isApplyBackgroundColor()) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(r.getMarginsColor());
            canvas.drawRect(0, 0, getWidth(), getHeight(), paint);
            paint.setColor(r.getBackgroundColor());
            canvas.drawRect(left, top, right, bottom, paint);
        }
        paint.setTextSize(r.getLabelsTextSize());
        for (int i = 0; i <= r.getYLabels() && r.getYLabels() > 0; i++) {
            double value = yMin + (yMax - yMin) * i / r.getYLabels();
            drawYLabel(canvas, toY(value), format(value));
        }
        for (int i = 0; i <= r.getXLabels() && r.getXLabels() > 0; i++) {
            double value = xMin + (xMax - xMin) * i / r.getXLabels();
            drawXLabel(canvas, toX(value), format(value));
        }
        for (Map.Entry<Double, String> label : r.getXTextLabels().entrySet()) {
            if (label.getKey() >= xMin && label.getKey() <= xMax) {
                drawXLabel(canvas, toX(label.getKey()), label.getValue());
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(1);
        paint.setColor(r.getAxesColor());
        // Both axes are drawn on every pass here, whatever the renderer's show-axes setting; the
        // library skips them when that setting is off.
        canvas.drawLine(left, bottom, right, bottom, paint);
        canvas.drawLine(left, top, left, bottom, paint);
        drawTitles(canvas);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            drawSeries(canvas, dataset.getSeriesAt(s), r.getSeriesRendererAt(s));
        }
        // The legend is drawn on every pass here, even when the renderer's show-legend setting is
        // off, which the library honours.
        drawLegend(canvas);
    }

    private void drawXLabel(Canvas canvas, float x, String text) {
        if (renderer.isShowGridX()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(GRID_COLOR);
            canvas.drawLine(x, top, x, bottom, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(renderer.getXLabelsAlign());
        canvas.drawText(text, x, bottom + renderer.getLabelsTextSize() + 4, paint);
    }

    private void drawYLabel(Canvas canvas, float y, String text) {
        if (renderer.isShowGridY()) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(GRID_COLOR);
            canvas.drawLine(left, y, right, y, paint);
        }
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getYLabelsColor(0));
        paint.setTextAlign(renderer.getYLabelsAlign());
        float x = renderer.getYLabelsAlign() == Paint.Align.LEFT ? left + 2 : left - 4;
        canvas.drawText(text, x, y - 2, paint);
    }

    private void drawTitles(Canvas canvas) {
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(renderer.getXLabelsColor());
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getChartTitleTextSize());
        canvas.drawText(renderer.getChartTitle(), getWidth() / 2f, top / 2f + renderer.getChartTitleTextSize() / 2f, paint);
        paint.setTextSize(renderer.getAxisTitleTextSize());
        canvas.drawText(renderer.getXTitle(), (left + right) / 2f, bottom + renderer.getLabelsTextSize() + renderer.getAxisTitleTextSize() + 8, paint);
        canvas.save();
        canvas.rotate(-90, renderer.getAxisTitleTextSize(), (top + bottom) / 2f);
        canvas.drawText(renderer.getYTitle(), renderer.getAxisTitleTextSize(), (top + bottom) / 2f, paint);
        canvas.restore();
    }

    private void drawSeries(Canvas canvas, XYSeries series, SimpleSeriesRenderer simple) {
        XYSeriesRenderer sr = simple instanceof XYSeriesRenderer ? (XYSeriesRenderer) simple : new XYSeriesRenderer();
        Path path = new Path();
        for (int i = 0; i < series.getItemCount(); i++) {
            if (i == 0) path.moveTo(toX(series.getX(i)), toY(series.getY(i)));
            else path.lineTo(toX(series.getX(i)), toY(series.getY(i)));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(sr.getLineWidth());
        paint.setColor(simple.getColor());
        canvas.drawPath(path, paint);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(renderer.getLabelsTextSize());
        for (int i = 0; i < series.getItemCount(); i++) {
            float x = toX(series.getX(i));
            float y = toY(series.getY(i));
            // Only CIRCLE markers are drawn in this stub; the library also draws its other point
            // styles, such as squares and triangles.
            if (sr.getPointStyle() == PointStyle.CIRCLE) {
                paint.setStyle(sr.isFillPoints() ? Paint.Style.FILL : Paint.Style.STROKE);
                canvas.drawCircle(x, y, renderer.getPointSize(), paint);
            }
            if (simple.isDisplayChartValues()) {
                paint.setStyle(Paint.Style.FILL);
                canvas.drawText(format(series.getY(i)), x, y - renderer.getPointSize() - 4, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        float x = left;
        float y = getHeight() - 4;
        paint.setTextSize(renderer.getLegendTextSize());
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(renderer.getSeriesRendererAt(s).getColor());
            canvas.drawRect(x, y - renderer.getLegendTextSize() / 2f - 2, x + 20, y - renderer.getLegendTextSize() / 2f + 2, paint);
            String title = dataset.getSeriesAt(s).getTitle();
            canvas.drawText(title, x + 26, y, paint);
            x += 46 + paint.measureText(title);
        }
    }

    private void computeRange() {
        double minX = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, minY = Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                minX = Math.min(minX, series.getX(i));
                maxX = Math.max(maxX, series.getX(i));
                minY = Math.min(minY, series.getY(i));
                maxY = Math.max(maxY, series.getY(i));
            }
        }
        if (minX > maxX) {
            minX = 0; maxX = 1; minY = 0; maxY = 1;
        }
        xMin = Double.isNaN(renderer.getXAxisMin()) ? minX : renderer.getXAxisMin();
        xMax = Double.isNaN(renderer.getXAxisMax()) ? maxX : renderer.getXAxisMax();
        yMin = Double.isNaN(renderer.getYAxisMin()) ? minY : renderer.getYAxisMin();
        yMax = Double.isNaN(renderer.getYAxisMax()) ? maxY : renderer.getYAxisMax();
        if (xMax <= xMin) xMax = xMin + 1;
        if (yMax <= yMin) yMax = yMin + 1;
    }

    private float toX(double x) {
        return (float) (left + (x - xMin) / (xMax - xMin) * (right - left));
    }

    private float toY(double y) {
        return (float) (bottom - (y - yMin) / (yMax - yMin) * (bottom - top));
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.format(java.util.Locale.US, "%.1f", value);
    }

    /**
     * A fixed grid colour; the renderer's own grid colour setting, which the library uses, is
     * ignored here.
     */
    private static final int GRID_COLOR = android.graphics.Color.argb(75, 200, 200, 200);
}
