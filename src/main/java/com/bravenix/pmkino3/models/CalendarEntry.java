/*
 * Holds the start, end and film title of one showing and builds calendar texts from string
 * resources. The title combines the film title with the app name, while the description and
 * address come only from fixed resources and ignore the entry's own data.
 */
package com.bravenix.pmkino3.models;

import android.content.Context;

import de.filmpalastsalzwedel.android.R;

import org.threeten.bp.ZonedDateTime;

public final class CalendarEntry {

  private final ZonedDateTime startTime;
  private final ZonedDateTime endTime;
  private final String movieTitle;

  public CalendarEntry(final ZonedDateTime startTime, final ZonedDateTime endTime,
      final String movieTitle) {
    this.startTime = startTime;
    this.endTime = endTime;
    this.movieTitle = movieTitle;
  }

  public ZonedDateTime startTime() {
    return startTime;
  }

  public ZonedDateTime endTime() {
    return endTime;
  }

  /**
   * The film title and the app name fill the two arguments of the title format resource, in that
   * order.
   */
  public String title(final Context context) {
    return context
        .getString(R.string.global_calendar_title, movieTitle, context.getString(R.string.global_app_name));
  }

  public String description(final Context context) {
    return context.getString(R.string.global_calendar_description);
  }

  public String address(final Context context) {
    return context.getString(R.string.global_address);
  }
}
