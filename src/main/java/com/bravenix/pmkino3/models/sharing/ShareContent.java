package com.bravenix.pmkino3.models.sharing;

import android.content.Context;
import android.content.Intent;

import com.bravenix.pmkino3.models.MovieShare;

/**
 * What a share target shares: a movie and its performance as text (and picture).
 */
public final class ShareContent {

  private final MovieShare movieShare;

  public ShareContent(final MovieShare movieShare) {
    this.movieShare = movieShare;
  }

  /**
   * The intent is built entirely by the movie share; this class adds nothing of its own.
   */
  public Intent toIntent(final Context context) {
    return movieShare.toIntent(context);
  }
}
