// Stand-in for the maker's shared UI library (not published): writes a TimerView's remaining minutes and seconds into its child TextViews.
package com.bravenix.ui.model;

import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public final class SimpleTimerAdapter {

    /** Turns one number (minutes or seconds) into its text, before it is padded with zeros. */
    public interface Formatter {
        String format(long value);
    }

    public interface OnFinishListener {
        void onFinish();
    }

    private final Formatter formatter;
    private final int minutesId, secondsId;
    private final int minutesDigits, secondsDigits;
    private final List<OnFinishListener> finishListeners;

    private SimpleTimerAdapter(Builder builder) {
        formatter = builder.formatter;
        minutesId = builder.minutesId;
        secondsId = builder.secondsId;
        minutesDigits = builder.minutesDigits;
        secondsDigits = builder.secondsDigits;
        finishListeners = new ArrayList<>(builder.finishListeners);
    }

    /**
     * Shows the remaining time below the timer view. With a minutes view the seconds are those of
     * the current minute; without one they are the whole remaining time.
     */
    public void update(View timerView, long remainingSeconds) {
        long minutes = remainingSeconds / 60;
        long seconds = minutesId != 0 ? remainingSeconds % 60 : remainingSeconds;
        setText(timerView, minutesId, minutes, minutesDigits);
        setText(timerView, secondsId, seconds, secondsDigits);
    }

    public void notifyFinished() {
        for (OnFinishListener listener : finishListeners) listener.onFinish();
    }

    private void setText(View timerView, int id, long value, int digits) {
        if (id == 0) return;
        TextView view = timerView.findViewById(id);
        if (view == null) return;
        StringBuilder text = new StringBuilder(formatter.format(value));
        while (text.length() < digits) text.insert(0, '0');
        view.setText(text);
    }

    public static final class Builder {
        private final Formatter formatter;
        private int minutesId, secondsId;
        private int minutesDigits = 1, secondsDigits = 1;
        private final List<OnFinishListener> finishListeners = new ArrayList<>();

        public Builder(Formatter formatter) {
            this.formatter = formatter;
        }

        /** The TextView (below the timer view) that shows the minutes. */
        public Builder showMinutes(int viewId) {
            minutesId = viewId;
            return this;
        }

        public Builder showSeconds(int viewId) {
            secondsId = viewId;
            return this;
        }

        /** The minutes are padded with leading zeros to at least this many digits. */
        public Builder displayMinutesDigits(int digits) {
            minutesDigits = digits;
            return this;
        }

        public Builder displaySecondsDigits(int digits) {
            secondsDigits = digits;
            return this;
        }

        public Builder addOnFinishListener(OnFinishListener listener) {
            finishListeners.add(listener);
            return this;
        }

        public SimpleTimerAdapter build() {
            return new SimpleTimerAdapter(this);
        }
    }
}
