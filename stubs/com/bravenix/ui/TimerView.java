// Stand-in for the maker's shared UI library (not published): countdown to a goal time, shown through a SimpleTimerAdapter.
package com.bravenix.ui;

import android.content.Context;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.bravenix.ui.model.SimpleTimerAdapter;

import org.threeten.bp.Instant;
import org.threeten.bp.ZonedDateTime;

public class TimerView extends LinearLayout {

    private SimpleTimerAdapter adapter;
    private ZonedDateTime goal;
    /** The goal on the SystemClock.elapsedRealtime() scale, set by start(). */
    private long deadline;
    private boolean running;

    private final Runnable tick = new Runnable() {
        @Override public void run() {
            if (!running) return;
            long remainingMillis = Math.max(0, remainingMillis());
            if (adapter != null) adapter.update(TimerView.this, (remainingMillis + 999) / 1000);
            if (remainingMillis <= 0) {
                running = false;
                if (adapter != null) adapter.notifyFinished();
            } else {
                // next tick when the shown second changes
                long delay = remainingMillis % 1000;
                postDelayed(this, delay == 0 ? 1000 : delay);
            }
        }
    };

    public TimerView(Context context) {
        super(context);
    }

    public TimerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdapter(SimpleTimerAdapter adapter) {
        this.adapter = adapter;
    }

    public void setGoal(ZonedDateTime goal) {
        this.goal = goal;
    }

    /** Counts down to the goal; the adapter's finish listeners run once it is reached. */
    public void start() {
        if (goal == null) return;
        removeCallbacks(tick);
        deadline = SystemClock.elapsedRealtime() + goal.toInstant().toEpochMilli() - Instant.now().toEpochMilli();
        running = true;
        tick.run();
    }

    /** Stops counting; start() goes on towards the goal. */
    public void pause() {
        running = false;
        removeCallbacks(tick);
    }

    @Override protected void onDetachedFromWindow() {
        removeCallbacks(tick);
        super.onDetachedFromWindow();
    }

    @Override protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            removeCallbacks(tick);
            post(tick);
        }
    }

    private long remainingMillis() {
        return deadline - SystemClock.elapsedRealtime();
    }
}
