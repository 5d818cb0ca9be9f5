package com.bravenix.pmkino3.models;

import android.content.Context;
import android.content.Intent;

/**
 * Where the start screen sends the user: the activity to open.
 */
public final class Routing {

  private final Class<?> activity;

  private Routing(final Class<?> activity) {
    this.activity = activity;
  }

  public static Routing create(final Class<?> activity) {
    return new Routing(activity);
  }

  public Intent toIntent(final Context context) {
    // Explicit intent: it opens exactly the stored activity class, with no action or extras.
    return new Intent(context, activity);
  }
}
