// Stand-in for MPAndroidChart 3.0.x (not served): easing curves for Chart.animateXY.
package com.github.mikephil.charting.animation;

import android.animation.TimeInterpolator;

public final class Easing {

    private Easing() {
    }

    /**
     * Only EaseOutSine exists here; MPAndroidChart's enum has many more curves.
     */
    public enum EasingOption implements TimeInterpolator {
        /** Fast start, gentle stop: sin(t * pi / 2). */
        EaseOutSine {
            @Override public float getInterpolation(float input) {
                return (float) Math.sin(input * Math.PI / 2);
            }
        }
    }
}
