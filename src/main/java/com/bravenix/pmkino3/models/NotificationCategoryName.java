/*
 * Maps a notification category to its channel name from string resources.
 */
package com.bravenix.pmkino3.models;

import android.content.Context;

import com.bravenix.pmkino3.models.notify.Notification;

import de.filmpalastsalzwedel.android.R;

import timber.log.Timber;

public final class NotificationCategoryName {

  public static String of(final Context context, final Notification.Category category) {
    if (category == Notification.Category.DEFAULT) {
      return context.getString(R.string.notification_channel_default);
    } else if (category == Notification.Category.NEWS) {
      return context.getString(R.string.notification_channel_news);
    } else if (category == Notification.Category.MOVIE) {
      return context.getString(R.string.notification_channel_movie);
    } else {
      Timber.wtf("NotificationChannelName: no mapping found for '%s'", category);
      return category.name();
    }
  }
}
