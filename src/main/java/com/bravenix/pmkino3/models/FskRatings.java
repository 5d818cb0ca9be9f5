/*
 * Maps an FSK age rating to its badge drawable and to a readable description taken from string
 * resources.
 */
package com.bravenix.pmkino3.models;

import android.content.Context;

import androidx.annotation.DrawableRes;

import de.filmpalastsalzwedel.android.R;

public final class FskRatings {

  @DrawableRes
  public static int iconOf(final FskRating fsk) {
    switch (fsk) {
      case FSK_18:
        return R.drawable.ic_fsk_18;
      case FSK_16:
        return R.drawable.ic_fsk_16;
      case FSK_12:
        return R.drawable.ic_fsk_12;
      case FSK_6:
        return R.drawable.ic_fsk_6;
      case FSK_0:
        return R.drawable.ic_fsk_0;
      // FSK_UNKNOWN and any constant not listed above fall through to the unknown badge.
      case FSK_UNKNOWN:
      default:
        return R.drawable.ic_fsk_unknown;
    }
  }

  public static String descriptionOf(final Context context, final FskRating fsk) {
    switch (fsk) {
      case FSK_UNKNOWN:
        return context.getString(R.string.tv_fsk_description_unknown);
      // Every rating other than FSK_UNKNOWN formats its getValue() into the known-rating text.
      default:
        return context
            .getString(R.string.tv_fsk_description_known, fsk.getValue());
    }
  }
}
