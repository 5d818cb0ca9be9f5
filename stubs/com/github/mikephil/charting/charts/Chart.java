// Stand-in for MPAndroidChart 3.0.x (not served): base view of the charts: data, no-data text, description, legend, highlight and animation.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.animation.Easing;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.DataSet;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.PieDataSet;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.ViewPortHandler;

public abstract class Chart<T extends ChartData<? extends DataSet<? extends Entry>>> extends View {

    protected T data;
    protected Highlight highlight;
    /** Animation progress along x and y, 0..1. */
    protected float phaseX = 1f, phaseY = 1f;
    protected final ViewPortHandler viewPortHandler = new ViewPortHandler();
    protected final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private final Legend legend = new Legend();
    private Description description = new Description();
    private String noDataText = "No chart data available.";
    /**
     * This stub uses black, unlike MPAndroidChart, whose no-data text has a yellow-orange default
     * colour.
     */
    private int noDataTextColor = Color.BLACK;
    private boolean touchEnabled = true;
    private boolean highlightPerTapEnabled = true;
    private ValueAnimator animatorX, animatorY;
    private float downX, downY;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws the data into the content rect. */
    protected abstract void drawData(Canvas canvas);

    /** The value under a touch point, or null. */
    protected abstract Highlight getHighlightAt(float x, float y);

    public Legend getLegend() {
        return legend;
    }

    public void setNoDataText(String text) {
        noDataText = text;
        invalidate();
    }

    public void setNoDataTextColor(int color) {
        noDataTextColor = color;
        invalidate();
    }

    public void setDescription(Description description) {
        this.description = description;
        invalidate();
    }

    /** Whether touches can highlight values (clicks reach the click listener either way). */
    public void setTouchEnabled(boolean enabled) {
        touchEnabled = enabled;
    }

    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTapEnabled = enabled;
    }

    public void setData(T data) {
        this.data = data;
        highlight = null;
        invalidate();
    }

    public T getData() {
        return data;
    }

    /** Removes the data; the no-data text shows. */
    public void clear() {
        data = null;
        highlight = null;
        invalidate();
    }

    public void highlightValue(Highlight highlight) {
        highlightValue(highlight, false);
    }

    /** Null clears the highlight. No value-selected listener exists here, so callListener has no effect. */
    public void highlightValue(Highlight highlight, boolean callListener) {
        this.highlight = highlight;
        invalidate();
    }

    /** A data set index outside the data clears the highlight. */
    public void highlightValue(float x, int dataSetIndex, boolean callListener) {
        if (data == null || dataSetIndex < 0 || dataSetIndex >= data.getDataSetCount()) {
            highlightValue(null, callListener);
        } else {
            highlightValue(new Highlight(x, dataSetIndex), callListener);
        }
    }

    /** Grows the chart in from nothing: along x in durationX ms, along y in durationY ms. */
    public void animateXY(int durationX, int durationY, Easing.EasingOption easingX, Easing.EasingOption easingY) {
        if (animatorX != null) animatorX.cancel();
        if (animatorY != null) animatorY.cancel();
        animatorX = animate(durationX, easingX, true);
        animatorY = animate(durationY, easingY, false);
    }

    private ValueAnimator animate(int duration, Easing.EasingOption easing, boolean alongX) {
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.setInterpolator(easing);
        animator.addUpdateListener(a -> {
            if (alongX) phaseX = (float) a.getAnimatedValue();
            else phaseY = (float) a.getAnimatedValue();
            invalidate();
        });
        if (alongX) phaseX = 0f;
        else phaseY = 0f;
        animator.start();
        return animator;
    }

    @Override public boolean onTouchEvent(MotionEvent event) {
        // Only short taps are handled here. MPAndroidChart's touch listeners also drag, pinch-zoom
        // and fling the chart.
        if (touchEnabled && highlightPerTapEnabled && data != null) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX();
                downY = event.getY();
            } else if (event.getActionMasked() == MotionEvent.ACTION_UP
                    && Math.hypot(event.getX() - downX, event.getY() - downY) < dp(8)) {
                Highlight tapped = getHighlightAt(event.getX(), event.getY());
                boolean same = tapped != null && highlight != null && tapped.getX() == highlight.getX()
                        && tapped.getDataSetIndex() == highlight.getDataSetIndex();
                highlightValue(same ? null : tapped, true);
            }
        }
        return super.onTouchEvent(event);
    }

    @Override protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        RectF content = viewPortHandler.getContentRect();
        content.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(), getHeight() - getPaddingBottom());
        // In this stub, data with no entries also shows the no-data text. MPAndroidChart shows
        // that text only while the data is null.
        if (data == null || data.getEntryCount() == 0) {
            textPaint.setColor(noDataTextColor);
            textPaint.setTextSize(dp(12));
            textPaint.setTextAlign(Paint.Align.CENTER);
            canvas.drawText(noDataText != null ? noDataText : "", content.centerX(), content.centerY(), textPaint);
            return;
        }
        textPaint.setTextSize(dp(10));
        if (legend.isEnabled()) {
            drawLegend(canvas, content);
            content.bottom -= dp(20);
        }
        float descriptionY = content.bottom - dp(4);
        drawData(canvas);
        if (description != null && description.isEnabled() && description.getText() != null && !description.getText().isEmpty()) {
            textPaint.setTextSize(dp(10));
            textPaint.setColor(description.getTextColor());
            textPaint.setTextAlign(Paint.Align.RIGHT);
            canvas.drawText(description.getText(), content.right, descriptionY, textPaint);
        }
    }

    /** One coloured square and label per pie slice, or per data set of other charts. */
    private void drawLegend(Canvas canvas, RectF content) {
        float x = content.left, y = content.bottom - dp(6), size = dp(8);
        Paint square = new Paint();
        textPaint.setColor(legend.getTextColor());
        textPaint.setTextAlign(Paint.Align.LEFT);
        for (DataSet<? extends Entry> set : data.getDataSets()) {
            int keys = set instanceof PieDataSet ? set.getEntryCount() : 1;
            for (int i = 0; i < keys; i++) {
                String label = set instanceof PieDataSet ? ((PieDataSet) set).getEntryForIndex(i).getLabel() : set.getLabel();
                square.setColor(set.getColor(i));
                canvas.drawRect(x, y - size, x + size, y, square);
                x += size + dp(4);
                if (label != null) {
                    canvas.drawText(label, x, y, textPaint);
                    x += textPaint.measureText(label);
                }
                x += dp(10);
            }
        }
    }

    protected float dp(float value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }

    /** Draws text centred on (x, y). */
    protected void drawCenteredText(Canvas canvas, String text, float x, float y, Paint paint) {
        Paint.FontMetrics metrics = paint.getFontMetrics();
        paint.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(text, x, y - (metrics.ascent + metrics.descent) / 2, paint);
    }
}
