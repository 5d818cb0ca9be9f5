package com.bravenix.pmkino3.models.image;

import android.widget.ImageView;

import com.bravenix.pmkino3.controllers.image.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * One image request: the url and the transformations to apply, loaded into a view with into().
 */
public final class ImageLoad {

  private final ImageLoader loader;
  private final String url;
  private final List<ImageLoader.Transformation> transformations = new ArrayList<>();

  public ImageLoad(final ImageLoader loader, final String url) {
    this.loader = loader;
    this.url = url;
  }

  /**
   * Adds the transformation to this request (callers may ignore the returned request).
   */
  public ImageLoad transform(final ImageLoader.Transformation transformation) {
    // Every later into call applies this transformation too.
    transformations.add(transformation);
    return this;
  }

  /**
   * Each call loads again with every transformation added so far. A transform added after into
   * affects only later loads.
   */
  public void into(final ImageView target) {
    loader.load(url, transformations, target);
  }
}
