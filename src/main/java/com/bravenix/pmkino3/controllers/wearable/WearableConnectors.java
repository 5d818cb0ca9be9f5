/*
 * Looks up a watch connection through the service loader and returns the first implementation it
 * finds, wrapped in an Optional that is empty when none is registered.
 */
package com.bravenix.pmkino3.controllers.wearable;

import android.content.Context;

import com.annimon.stream.Optional;
import com.bravenix.androidserviceloader.AndroidServiceLoader;
import com.bravenix.pmkino3.interfaces.wearable.WearableConnection;

import java.util.Iterator;

public final class WearableConnectors {

  public static Optional<WearableConnection> toWatch(final Context context) {
    final Iterator<WearableConnection> connections =
        AndroidServiceLoader.load(WearableConnection.class, context).iterator();
    if (connections.hasNext()) {
      return Optional.of(connections.next());
    }
    return Optional.empty();
  }
}
