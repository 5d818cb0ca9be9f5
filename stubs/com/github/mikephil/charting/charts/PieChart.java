// Stand-in for MPAndroidChart 3.0.x (not served): pie chart drawn on a Canvas: slices, optional hole with centre text, value labels, highlighted slice moved out.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.PieData;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.data.PieEntry;
import com.github.mikephil.charting.highlight.Highlight;

public class PieChart extends Chart<PieData> {

    /**
     * Slices start at the top and run clockwise. The library's default rotation angle is also 270
     * degrees, but there setRotationAngle can change it; in this stub it is fixed.
     */
    private static final float START_ANGLE = 270f;

    private boolean drawHole = true;
    private float holeRadiusPercent = 50f;
    private float transparentCircleRadiusPercent = 55f;
    private boolean drawSlicesUnderHole = false;
    private int holeColor = Color.WHITE;
    private boolean drawCenterText = true;
    private CharSequence centerText;
    private int centerTextColor = Color.BLACK;
    private float centerTextSizeDp = 12f;
    private boolean drawEntryLabels = true;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();

    public PieChart(Context context) {
        super(context);
    }

    public PieChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDrawHoleEnabled(boolean enabled) {
        drawHole = enabled;
        invalidate();
    }

    /** In percent of the pie radius. */
    public void setHoleRadius(float percent) {
        holeRadiusPercent = percent;
        invalidate();
    }

    /** The half-transparent ring around the hole, in percent of the pie radius. */
    public void setTransparentCircleRadius(float percent) {
        transparentCircleRadiusPercent = percent;
        invalidate();
    }

    /** When false the slices are rings that leave the hole empty. */
    public void setDrawSlicesUnderHole(boolean enabled) {
        drawSlicesUnderHole = enabled;
        invalidate();
    }

    public void setHoleColor(int color) {
        holeColor = color;
        invalidate();
    }

    public void setDrawCenterText(boolean enabled) {
        drawCenterText = enabled;
        invalidate();
    }

    public void setCenterText(CharSequence text) {
        centerText = text;
        invalidate();
    }

    public void setCenterTextColor(int color) {
        centerTextColor = color;
        invalidate();
    }

    /** In dp. */
    public void setCenterTextSize(float sizeDp) {
        centerTextSizeDp = sizeDp;
        invalidate();
    }

    public void setDrawEntryLabels(boolean enabled) {
        drawEntryLabels = enabled;
        invalidate();
    }

    /** Turning the pie by dragging; this stand-in has no drag gestures, so the pie never turns. */
    public void setRotationEnabled(boolean enabled) {
    }

    @Override protected void drawData(Canvas canvas) {
        PieDataSet set = data.getDataSet();
        RectF content = viewPortHandler.getContentRect();
        float shift = dp(set.getSelectionShift());
        float radius = Math.min(content.width(), content.height()) / 2f - shift;
        if (radius <= 0) return;
        float cx = content.centerX(), cy = content.centerY();
        float total = set.getYValueSum();
        float holeRadius = radius * holeRadiusPercent / 100f;

        canvas.save();
        if (drawHole && !drawSlicesUnderHole) {
            Path hole = new Path();
            hole.addCircle(cx, cy, holeRadius, Path.Direction.CW);
            canvas.clipPath(hole, Region.Op.DIFFERENCE);
        }
        float angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            float sweep = sweepOf(set.getEntryForIndex(i), total);
            float offset = isHighlighted(i) ? shift : 0f;
            double middle = Math.toRadians(angle + sweep / 2f);
            float dx = (float) Math.cos(middle) * offset, dy = (float) Math.sin(middle) * offset;
            oval.set(cx - radius + dx, cy - radius + dy, cx + radius + dx, cy + radius + dy);
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(set.getColor(i));
            canvas.drawArc(oval, angle, sweep, true, paint);
            angle += sweep;
        }
        canvas.restore();

        if (drawHole) {
            paint.setColor(holeColor);
            paint.setAlpha(100);
            canvas.drawCircle(cx, cy, radius * transparentCircleRadiusPercent / 100f, paint);
            paint.setAlpha(255);
            canvas.drawCircle(cx, cy, holeRadius, paint);
        }

        drawValues(canvas, set, cx, cy, radius, holeRadius, total);

        if (drawCenterText && centerText != null) {
            textPaint.setColor(centerTextColor);
            textPaint.setTextSize(dp(centerTextSizeDp));
            String[] lines = centerText.toString().split("\n");
            float lineHeight = textPaint.getFontSpacing();
            float y = cy - lineHeight * (lines.length - 1) / 2f;
            for (String line : lines) {
                drawCenteredText(canvas, line, cx, y, textPaint);
                y += lineHeight;
            }
        }
    }

    private void drawValues(Canvas canvas, PieDataSet set, float cx, float cy, float radius, float holeRadius, float total) {
        textPaint.setTextSize(dp(set.getValueTextSize()));
        float labelRadius = drawHole ? (radius + holeRadius) / 2f : radius * 0.7f;
        float angle = START_ANGLE;
        for (int i = 0; i < set.getEntryCount(); i++) {
            PieEntry entry = set.getEntryForIndex(i);
            float sweep = sweepOf(entry, total);
            double middle = Math.toRadians(angle + sweep / 2f);
            float r = labelRadius + (isHighlighted(i) ? dp(set.getSelectionShift()) : 0f);
            float x = cx + (float) Math.cos(middle) * r, y = cy + (float) Math.sin(middle) * r;
            String value = set.getValueFormatter().getFormattedValue(entry.getY(), entry, 0, viewPortHandler);
            textPaint.setColor(set.getValueTextColor());
            if (value != null && !value.isEmpty()) drawCenteredText(canvas, value, x, y, textPaint);
            if (drawEntryLabels && entry.getLabel() != null && !entry.getLabel().isEmpty()) {
                textPaint.setColor(Color.WHITE);
                drawCenteredText(canvas, entry.getLabel(), x, y + textPaint.getFontSpacing(), textPaint);
            }
            angle += sweep;
        }
    }

    private float sweepOf(PieEntry entry, float total) {
        return total > 0 ? Math.abs(entry.getY()) / total * 360f * phaseX : 0f;
    }

    private boolean isHighlighted(int index) {
        return highlight != null && highlight.getDataSetIndex() == 0 && (int) highlight.getX() == index;
    }

    /** The slice under the point, by its angle from the centre. */
    @Override protected Highlight getHighlightAt(float x, float y) {
        RectF content = viewPortHandler.getContentRect();
        PieDataSet set = data.getDataSet();
        float radius = Math.min(content.width(), content.height()) / 2f;
        float dx = x - content.centerX(), dy = y - content.centerY();
        if (Math.hypot(dx, dy) > radius) return null;
        float touchAngle = (float) Math.toDegrees(Math.atan2(dy, dx));
        float fromStart = ((touchAngle - START_ANGLE) % 360f + 360f) % 360f;
        float total = set.getYValueSum(), angle = 0f;
        for (int i = 0; i < set.getEntryCount(); i++) {
            angle += sweepOf(set.getEntryForIndex(i), total);
            if (fromStart < angle) return new Highlight(i, 0);
        }
        return null;
    }
}
