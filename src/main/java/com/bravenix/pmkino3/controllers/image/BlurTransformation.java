package com.bravenix.pmkino3.controllers.image;

import android.graphics.Bitmap;

/**
 * A box blur of the given radius in pixels, run horizontally and then vertically.
 */
public final class BlurTransformation implements ImageLoader.Transformation {

    private final int radius;

    public BlurTransformation(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        final int w = source.getWidth();
        final int h = source.getHeight();
        final int[] pixels = new int[w * h];
        source.getPixels(pixels, 0, w, 0, 0, w, h);
        final int[] temp = new int[w * h];
        // The first pass blurs rows (step 1, rows w apart) into temp. The second pass blurs the
        // columns of that result (step w, columns 1 apart) back into pixels.
        blur(pixels, temp, w, h, 1, w);
        blur(temp, pixels, h, w, w, 1);
        return Bitmap.createBitmap(pixels, w, h, Bitmap.Config.ARGB_8888);
    }

    /**
     * Blurs each of the lines (count of them, each length long, step apart within a line and
     * lineStep apart from each other) from in into out.
     */
    private void blur(int[] in, int[] out, int length, int count, int step, int lineStep) {
        for (int line = 0; line < count; line++) {
            final int base = line * lineStep;
            for (int i = 0; i < length; i++) {
                int a = 0, r = 0, g = 0, b = 0, n = 0;
                // The window is clipped at the edges, and n counts only the pixels inside it. With
                // radius 2, index 0 averages 3 pixels and a middle index averages 5.
                for (int k = Math.max(0, i - radius); k <= Math.min(length - 1, i + radius); k++) {
                    final int c = in[base + k * step];
                    // The unsigned shift keeps alpha from being sign-extended, so it stays within
                    // 0..255.
                    a += c >>> 24;
                    r += (c >> 16) & 0xff;
                    g += (c >> 8) & 0xff;
                    b += c & 0xff;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }

    @Override
    public String key() {
        // The radius is part of the cache key, so blurs of different strength are cached apart.
        return "blur" + radius;
    }
}
