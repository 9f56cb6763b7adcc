/*
 * Stand-in for MPAndroidChart's LineChart (com.github.mikephil.charting.charts.LineChart).
 * A plain replacement written for this project, not the real library. It draws each data set as
 * a line with circles in the set's colours, the x-axis labels through the axis' ValueFormatter,
 * left-axis labels, grid and axis lines as switched on, and the legend. A tap (ACTION_UP) or
 * highlightValue highlights the nearest entry (the nearest x first, as the library does), calls
 * the marker's refreshContent with it and draws the marker there.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

public class LineChart extends Chart {
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    /**
     * Never drawn: only the left axis gets labels, grid and line here, while the library also
     * draws a right axis unless it is disabled.
     */
    private final YAxis axisRight = new YAxis();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float density;
    private LineData data;
    private Highlight highlighted;
    private float xMin, xMax, yMin, yMax;
    private float left, top, right, bottom;

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
    }

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public void setData(LineData data) {
        this.data = data;
        this.highlighted = null;
        invalidate();
    }

    public LineData getData() {
        return data;
    }

    public LineData getLineData() {
        return data;
    }

    /** Highlights the entry of the given data set whose x is nearest to x. */
    public void highlightValue(float x, int dataSetIndex) {
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
            highlightValue(null);
            return;
        }
        Entry entry = nearestByX(data.getDataSetByIndex(dataSetIndex), x);
        highlightValue(entry == null ? null : new Highlight(entry.getX(), entry.getY(), dataSetIndex));
    }

    /** Highlights the given entry (null clears) and refreshes the marker with it. */
    public void highlightValue(Highlight highlight) {
        Entry entry = null;
        if (highlight != null && data != null && highlight.getDataSetIndex() < data.getDataSetCount()) {
            entry = nearestByX(data.getDataSetByIndex(highlight.getDataSetIndex()), highlight.getX());
        }
        highlighted = entry == null ? null : highlight;
        IMarker marker = getMarker();
        if (highlighted != null && marker != null) {
            marker.refreshContent(entry, highlighted);
        }
        invalidate();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isTouchEnabled() || data == null) {
            return false;
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            computeBounds();
            // As the library does: the x value nearest the tap first, then of the entries at that
            // x the one nearest the tap.
            float nearestX = 0;
            float bestDx = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    float dx = Math.abs(toPixelX(set.getEntryForIndex(i).getX()) - event.getX());
                    if (dx < bestDx) {
                        bestDx = dx;
                        nearestX = set.getEntryForIndex(i).getX();
                    }
                }
            }
            int bestSet = -1;
            Entry best = null;
            float bestDistance = Float.MAX_VALUE;
            for (int s = 0; s < data.getDataSetCount(); s++) {
                ILineDataSet set = data.getDataSetByIndex(s);
                for (int i = 0; i < set.getEntryCount(); i++) {
                    Entry e = set.getEntryForIndex(i);
                    float dx = toPixelX(e.getX()) - event.getX();
                    float dy = toPixelY(e.getY()) - event.getY();
                    if (e.getX() == nearestX && dx * dx + dy * dy < bestDistance) {
                        bestDistance = dx * dx + dy * dy;
                        best = e;
                        bestSet = s;
                    }
                }
            }
            // A tap always highlights, even on the entry already highlighted and however far from
            // the line it lands. The library clears the highlight on a second tap of the same
            // entry and ignores taps beyond its maximum highlight distance.
            highlightValue(best == null ? null : new Highlight(best.getX(), best.getY(), bestSet));
            performClick();
        }
        return true;
    }

    @Override
    public boolean performClick() {
        return super.performClick();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        paint.setTextSize(10 * density);
        if (data == null || data.getDataSetCount() == 0) {
            paint.setColor(Color.rgb(247, 189, 51));
            paint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText("No chart data available.", getWidth() / 2f, getHeight() / 2f, paint);
            return;
        }
        computeBounds();
        drawAxes(canvas);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            drawDataSet(canvas, data.getDataSetByIndex(s));
        }
        drawLegend(canvas);
        if (highlighted != null) {
            float px = toPixelX(highlighted.getX());
            float py = toPixelY(highlighted.getY());
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(density);
            paint.setColor(data.getDataSetByIndex(highlighted.getDataSetIndex()).getHighLightColor());
            // Only the vertical highlight line is drawn, whereas the library's line data sets also
            // draw a horizontal one through the value by default.
            canvas.drawLine(px, top, px, bottom, paint);
            if (getMarker() != null) {
                getMarker().draw(canvas, px, py);
            }
        }
    }

    private void drawAxes(Canvas canvas) {
        float step = xAxis.isGranularityEnabled() ? Math.max(xAxis.getGranularity(), 1f) : 1f;
        step = Math.max(step, (float) Math.ceil((xMax - xMin) / 10f));
        paint.setStrokeWidth(density);
        for (float x = (float) Math.ceil(xMin); x <= xMax && xAxis.isEnabled(); x += step) {
            float px = toPixelX(x);
            if (xAxis.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawLine(px, top, px, bottom, paint);
            }
            if (xAxis.isDrawLabelsEnabled()) {
                String label = xAxis.getValueFormatter().getAxisLabel(x, xAxis);
                float py = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom + 12 * density : top - 4 * density;
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(xAxis.getTextColor());
                paint.setTextAlign(xAxis.getLabelRotationAngle() == 0 ? Paint.Align.CENTER : Paint.Align.RIGHT);
                canvas.save();
                canvas.rotate(-xAxis.getLabelRotationAngle(), px, py);
                canvas.drawText(label, px, py, paint);
                canvas.restore();
            }
        }
        for (int i = 0; i <= 5 && axisLeft.isEnabled(); i++) {
            float value = yMin + (yMax - yMin) * i / 5f;
            float py = toPixelY(value);
            if (axisLeft.isDrawGridLinesEnabled()) {
                paint.setStyle(Paint.Style.STROKE);
                paint.setColor(Color.GRAY);
                canvas.drawLine(left, py, right, py, paint);
            }
            if (axisLeft.isDrawLabelsEnabled()) {
                paint.setStyle(Paint.Style.FILL);
                paint.setColor(axisLeft.getTextColor());
                paint.setTextAlign(Paint.Align.RIGHT);
                canvas.drawText(axisLeft.getValueFormatter().getAxisLabel(value, axisLeft), left - 4 * density, py, paint);
            }
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.GRAY);
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled()) {
            float py = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? bottom : top;
            canvas.drawLine(left, py, right, py, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled()) {
            canvas.drawLine(left, top, left, bottom, paint);
        }
    }

    private void drawDataSet(Canvas canvas, ILineDataSet set) {
        Path path = new Path();
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (i == 0) path.moveTo(toPixelX(e.getX()), toPixelY(e.getY()));
            else path.lineTo(toPixelX(e.getX()), toPixelY(e.getY()));
        }
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(set.getLineWidth() * density);
        paint.setColor(set.getColor());
        canvas.drawPath(path, paint);
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.CENTER);
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            float px = toPixelX(e.getX());
            float py = toPixelY(e.getY());
            paint.setColor(set.getCircleColor(i));
            // Filled circles, without the hole the library draws in the middle of each circle by
            // default.
            canvas.drawCircle(px, py, set.getCircleRadius() * density, paint);
            if (set.isDrawValuesEnabled()) {
                paint.setColor(set.getColor());
                // Values are printed with String.valueOf, e.g. 12.5 as "12.5", and not through a
                // value formatter as in the library.
                canvas.drawText(String.valueOf(e.getY()), px, py - 6 * density, paint);
            }
        }
    }

    private void drawLegend(Canvas canvas) {
        if (!getLegend().isEnabled()) {
            return;
        }
        float x = left;
        float y = getHeight() - 6 * density;
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            paint.setColor(set.getColor());
            canvas.drawRect(x, y - 8 * density, x + 8 * density, y, paint);
            x += 12 * density;
            paint.setColor(getLegend().getTextColor());
            String label = set.getLabel() == null ? "" : set.getLabel();
            canvas.drawText(label, x, y, paint);
            x += paint.measureText(label) + 16 * density;
        }
    }

    private void computeBounds() {
        xMin = Float.MAX_VALUE;
        xMax = -Float.MAX_VALUE;
        yMin = Float.MAX_VALUE;
        yMax = -Float.MAX_VALUE;
        for (int s = 0; s < data.getDataSetCount(); s++) {
            ILineDataSet set = data.getDataSetByIndex(s);
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                xMin = Math.min(xMin, e.getX());
                xMax = Math.max(xMax, e.getX());
                yMin = Math.min(yMin, e.getY());
                yMax = Math.max(yMax, e.getY());
            }
        }
        if (xMin > xMax) {
            xMin = 0; xMax = 1; yMin = 0; yMax = 1;
        }
        if (xMax == xMin) xMax = xMin + 1;
        // Only the top gets 10 % of the range as space, so the lowest value sits on the bottom
        // edge; the library pads the bottom by 10 % too by default. For example, values from 10 to
        // 20 span 10 to 21 here.
        yMax += (yMax - yMin) * 0.1f;
        if (yMax == yMin) yMax = yMin + 1;
        left = 36 * density;
        top = 12 * density;
        right = getWidth() - 12 * density;
        bottom = getHeight() - 56 * density;
    }

    private float toPixelX(float x) {
        return left + (x - xMin) / (xMax - xMin) * (right - left);
    }

    private float toPixelY(float y) {
        return bottom - (y - yMin) / (yMax - yMin) * (bottom - top);
    }

    private static Entry nearestByX(ILineDataSet set, float x) {
        Entry best = null;
        for (int i = 0; i < set.getEntryCount(); i++) {
            Entry e = set.getEntryForIndex(i);
            if (best == null || Math.abs(e.getX() - x) < Math.abs(best.getX() - x)) best = e;
        }
        return best;
    }
}
