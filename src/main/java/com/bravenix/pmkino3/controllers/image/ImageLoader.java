/*
 * Builds a cache key from the url and each transformation's key, shows a cached bitmap at once,
 * and otherwise fetches on the io scheduler and hands the result to the main thread. Every fetched
 * bitmap goes into the cache, but it reaches the view only if the view's latest request in pending
 * still has the same key.
 */
package com.bravenix.pmkino3.controllers.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import timber.log.Timber;

/**
 * Loads images from the web in the background into ImageViews, keeping recent ones in memory. A
 * view that is given a new image before the old one arrived gets only the new one.
 */
public class ImageLoader {

    /**
     * Changes a loaded image before it is shown; the key tells transformations apart in the cache.
     */
    public interface Transformation {
        Bitmap transform(Bitmap source);

        String key();
    }

    /**
     * Capacity is an eighth of the heap limit measured in bytes, since sizeOf counts each bitmap's
     * bytes; a 256 MB limit allows 32 MB of bitmaps.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>((int) (Runtime.getRuntime().maxMemory() / 8)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    private final Map<ImageView, String> pending = new WeakHashMap<>();

    public void load(String url, List<Transformation> transformations, ImageView target) {
        final StringBuilder sb = new StringBuilder(url);
        for (Transformation transformation : transformations) {
            sb.append('|').append(transformation.key());
        }
        // A url "a.jpg" with BlurTransformation(5) gives the key "a.jpg|blur5".
        final String key = sb.toString();
        // Recorded before the cache check, so a slower earlier fetch for this view is not shown
        // over this image.
        pending.put(target, key);

        final Bitmap cached = cache.get(key);
        if (cached != null) {
            target.setImageBitmap(cached);
            return;
        }
        Single.fromCallable(() -> fetch(url, transformations))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(bitmap -> {
                    cache.put(key, bitmap);
                    if (key.equals(pending.get(target))) {
                        target.setImageBitmap(bitmap);
                    }
                }, e -> Timber.w(e, "image not loaded: %s", url));
    }

    private static Bitmap fetch(String url, List<Transformation> transformations) throws IOException {
        final HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        Bitmap bitmap;
        try (InputStream in = connection.getInputStream()) {
            bitmap = BitmapFactory.decodeStream(in);
        } finally {
            connection.disconnect();
        }
        // decodeStream returns null for data it cannot decode; throwing sends the failure to the
        // warning log instead of the cache.
        if (bitmap == null) {
            throw new IOException("not an image: " + url);
        }
        // Transformations run in list order on the io thread, each one getting the previous one's
        // result.
        for (Transformation transformation : transformations) {
            bitmap = transformation.transform(bitmap);
        }
        return bitmap;
    }
}
