// Stand-in for MPAndroidChart 3.0.x (not served): bar chart drawn on a Canvas: bars by x position, value labels, optional axes, grid background, borders and shadows.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarDataSet;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.highlight.Highlight;

import java.util.List;

public class BarChart extends Chart<BarData> {

    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    /**
     * This stub starts with the grid background on, unlike MPAndroidChart, where it stays off
     * until setDrawGridBackground(true) is called.
     */
    private boolean drawGridBackground = true;
    private boolean drawValueAboveBar = true;
    private boolean drawBarShadow = false;
    private boolean drawBorders = false;
    private boolean fitBars = false;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF bar = new RectF();

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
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

    public void setDrawGridBackground(boolean enabled) {
        drawGridBackground = enabled;
        invalidate();
    }

    /** Value labels above the bars, or else inside their tops. */
    public void setDrawValueAboveBar(boolean enabled) {
        drawValueAboveBar = enabled;
        invalidate();
    }

    /** A light full-height bar behind each bar. */
    public void setDrawBarShadow(boolean enabled) {
        drawBarShadow = enabled;
        invalidate();
    }

    public void setDrawBorders(boolean enabled) {
        drawBorders = enabled;
        invalidate();
    }

    /** Zooming by gestures; this stand-in has no zoom gestures. */
    public void setScaleEnabled(boolean enabled) {
    }

    /** Highlighting the whole stack of a stacked bar; bars here are never stacked. */
    public void setHighlightFullBarEnabled(boolean enabled) {
    }

    /** Highlighting by dragging; this stand-in highlights by taps only. */
    public void setHighlightPerDragEnabled(boolean enabled) {
    }

    /** When true the x range ends at the outer bars' edges, else half a step further out. */
    public void setFitBars(boolean enabled) {
        fitBars = enabled;
        invalidate();
    }

    @Override protected void drawData(Canvas canvas) {
        RectF content = new RectF(viewPortHandler.getContentRect());
        float labelSize = dp(10);
        textPaint.setTextSize(labelSize);
        if (xAxis.isEnabled()) content.bottom -= labelSize * 1.5f;
        if (axisLeft.isEnabled()) content.left += textPaint.measureText(label(yMax())) + dp(4);
        if (axisRight.isEnabled()) content.right -= textPaint.measureText(label(yMax())) + dp(4);
        float valueSpace = textPaint.getFontSpacing() + dp(4);
        RectF plot = new RectF(content.left, content.top + (drawValueAboveBar ? valueSpace : 0), content.right, content.bottom);
        if (plot.width() <= 0 || plot.height() <= 0) return;

        if (drawGridBackground) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(0xFFF0F0F0);
            canvas.drawRect(content, paint);
        }

        // With fitBars off, this stub still pads the x range by half a step at each end.
        // MPAndroidChart instead runs the range from the lowest to the highest x, so half of each
        // outer bar falls outside it.
        float half = fitBars ? BarData.BAR_WIDTH / 2f : 0.5f;
        float minX = xMin() - half, maxX = xMax() + half;
        float yMin = Math.min(0f, yMin()), yMax = Math.max(0f, yMax());
        if (yMax == yMin) yMax = yMin + 1f;
        float xScale = plot.width() / (maxX - minX), yScale = plot.height() / (yMax - yMin);
        float zeroY = plot.bottom + yMin * yScale;

        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            BarDataSet set = sets.get(s);
            int shown = (int) Math.ceil(set.getEntryCount() * phaseX);
            for (int i = 0; i < shown; i++) {
                BarEntry entry = set.getEntryForIndex(i);
                float left = plot.left + (entry.getX() - BarData.BAR_WIDTH / 2f - minX) * xScale;
                float right = left + BarData.BAR_WIDTH * xScale;
                if (drawBarShadow) {
                    paint.setColor(0x33000000);
                    canvas.drawRect(left, plot.top, right, plot.bottom, paint);
                }
                float top = zeroY - entry.getY() * phaseY * yScale;
                bar.set(left, Math.min(top, zeroY), right, Math.max(top, zeroY));
                paint.setColor(set.getColor(i));
                canvas.drawRect(bar, paint);
                if (highlight != null && highlight.getDataSetIndex() == s && highlight.getX() == entry.getX()) {
                    paint.setColor(0x78000000);
                    canvas.drawRect(bar, paint);
                }
                // This stub labels every drawn entry. MPAndroidChart also skips value labels when
                // a data set has value drawing turned off, or when the chart holds more entries
                // than its maximum visible count, which is 100 by default.
                String value = set.getValueFormatter().getFormattedValue(entry.getY(), entry, s, viewPortHandler);
                if (value != null && !value.isEmpty()) {
                    textPaint.setTextSize(dp(set.getValueTextSize()));
                    textPaint.setColor(set.getValueTextColor());
                    float gap = textPaint.getFontSpacing() / 2f + dp(2);
                    float y = drawValueAboveBar ? bar.top - gap : bar.top + gap;
                    drawCenteredText(canvas, value, bar.centerX(), y, textPaint);
                }
            }
        }

        textPaint.setTextSize(labelSize);
        // X labels go below the plot, one under each entry. MPAndroidChart's x axis sits on top by
        // default and spaces its labels by a computed interval.
        if (xAxis.isEnabled()) {
            textPaint.setColor(xAxis.getTextColor());
            for (BarDataSet set : sets) {
                for (BarEntry entry : set.getEntries()) {
                    float x = plot.left + (entry.getX() - minX) * xScale;
                    drawCenteredText(canvas, label(entry.getX()), x, content.bottom + labelSize * 0.75f, textPaint);
                }
            }
        }
        // Each y axis here gets only its two end values as labels and no grid lines.
        // MPAndroidChart by default labels about six steps and draws grid lines.
        drawYAxis(canvas, axisLeft, content.left - dp(2), Paint.Align.RIGHT, plot, yMin, yMax);
        drawYAxis(canvas, axisRight, content.right + dp(2), Paint.Align.LEFT, plot, yMin, yMax);

        if (drawBorders) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(Color.BLACK);
            canvas.drawRect(content, paint);
            paint.setStyle(Paint.Style.FILL);
        }
    }

    /** The lowest and highest value at the ends of the axis. */
    private void drawYAxis(Canvas canvas, YAxis axis, float x, Paint.Align align, RectF plot, float yMin, float yMax) {
        if (!axis.isEnabled()) return;
        textPaint.setColor(axis.getTextColor());
        textPaint.setTextAlign(align);
        canvas.drawText(label(yMax), x, plot.top + textPaint.getTextSize(), textPaint);
        canvas.drawText(label(yMin), x, plot.bottom, textPaint);
    }

    private static String label(float value) {
        return value == (int) value ? String.valueOf((int) value) : String.valueOf(value);
    }

    private float xMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) for (BarEntry e : set.getEntries()) min = Math.min(min, e.getX());
        return min;
    }

    private float xMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) for (BarEntry e : set.getEntries()) max = Math.max(max, e.getX());
        return max;
    }

    private float yMin() {
        float min = Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) for (BarEntry e : set.getEntries()) min = Math.min(min, e.getY());
        return min;
    }

    private float yMax() {
        float max = -Float.MAX_VALUE;
        for (BarDataSet set : data.getDataSets()) for (BarEntry e : set.getEntries()) max = Math.max(max, e.getY());
        return max;
    }

    /** The bar whose x step holds the point. */
    @Override protected Highlight getHighlightAt(float x, float y) {
        RectF content = viewPortHandler.getContentRect();
        float half = fitBars ? BarData.BAR_WIDTH / 2f : 0.5f;
        float minX = xMin() - half, maxX = xMax() + half;
        float valueX = minX + (x - content.left) / content.width() * (maxX - minX);
        List<BarDataSet> sets = data.getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            for (BarEntry entry : sets.get(s).getEntries()) {
                if (Math.abs(entry.getX() - valueX) <= BarData.BAR_WIDTH / 2f) return new Highlight(entry.getX(), s);
            }
        }
        return null;
    }
}
