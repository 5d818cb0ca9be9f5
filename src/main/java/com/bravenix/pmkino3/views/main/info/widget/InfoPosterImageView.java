package com.bravenix.pmkino3.views.main.info.widget;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * The movie poster on the info screen; InfoActivity sizes it to the screen before the first draw.
 */
public class InfoPosterImageView extends AppCompatImageView {

  public InfoPosterImageView(Context context) {
    super(context);
  }

  /**
   * This constructor with attributes is what inflating the view from XML calls.
   */
  public InfoPosterImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }
}
