/*
 * Connects a slideshow item holder to its views. The constructor finds the image, title and teaser
 * views inside the item view and stores them on the holder, and it fails with an exception if a
 * required id is missing. unbind clears those references again.
 */
package com.bravenix.pmkino3.views.main.dashboard;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import de.filmpalastsalzwedel.android.R;

public final class MovieSlideshowAdapter$Holder_ViewBinding implements Unbinder {
  private MovieSlideshowAdapter.Holder target;

  public MovieSlideshowAdapter$Holder_ViewBinding(MovieSlideshowAdapter.Holder target,
      View source) {
    this.target = target;

    target.ivImage = Utils.findRequiredViewAsType(source, R.id.iv_image, "field 'ivImage'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.tvTeaser = Utils.findRequiredViewAsType(source, R.id.tv_teaser, "field 'tvTeaser'", TextView.class);
  }

  @Override
  public void unbind() {
    MovieSlideshowAdapter.Holder target = this.target;
    // A second unbind call throws because the first call already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivImage = null;
    target.tvTitle = null;
    target.tvTeaser = null;
  }
}
