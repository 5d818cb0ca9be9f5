/*
 * Keeps one static ImageLoader set by initialize and wraps it with a url in each ImageLoad;
 * initialize must run before load, since load passes on whatever loader is stored, null included.
 */
package com.bravenix.pmkino3.utils;

import android.content.Context;

import com.bravenix.pmkino3.controllers.image.BlurTransformation;
import com.bravenix.pmkino3.controllers.image.ImageLoader;
import com.bravenix.pmkino3.models.image.ImageLoad;

/**
 * Entry to image loading through the loader set at start.
 */
public final class Image {

    /**
     * Static, so every caller in the process shares it and the last initialize wins.
     */
    private static ImageLoader imageLoader;

    public static void initialize(ImageLoader loader) {
        imageLoader = loader;
    }

    public static ImageLoad load(String url) {
        return new ImageLoad(imageLoader, url);
    }

    public static ImageLoader.Transformation blurTransform(Context context, int radius) {
        return new BlurTransformation(radius);
    }
}
