/*
 * Computes a colour's HSL lightness from its RGB channels.
 */
package com.bravenix.pmkino3.utils;

import android.graphics.Color;

import androidx.annotation.ColorInt;

public final class ColorUtils {

    /**
     * The HSL lightness of the colour, from 0 (black) to 1 (white).
     */
    public static double lightnessOf(@ColorInt int color) {
        final int r = Color.red(color);
        final int g = Color.green(color);
        final int b = Color.blue(color);
        final int max = Math.max(r, Math.max(g, b));
        final int min = Math.min(r, Math.min(g, b));
        // Mean of the largest and smallest channel, scaled to 0–1. For example, pure red gives
        // (255 + 0) / 2 / 255 = 0.5.
        return (max + min) / 2.0 / 255.0;
    }
}
