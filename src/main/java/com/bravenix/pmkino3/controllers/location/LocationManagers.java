/*
 * Looks up a LocationManager through AndroidServiceLoader and returns the first one the loader
 * yields, or an empty Optional when none is registered.
 */
package com.bravenix.pmkino3.controllers.location;

import android.content.Context;

import com.annimon.stream.Optional;
import com.bravenix.androidserviceloader.AndroidServiceLoader;
import com.bravenix.pmkino3.interfaces.location.LocationManager;

import java.util.Iterator;

public final class LocationManagers {

    public static Optional<LocationManager> find(Context ctx) {
        AndroidServiceLoader<LocationManager> serviceLoader = AndroidServiceLoader.load(LocationManager.class, ctx);
        Iterator<LocationManager> iterator = serviceLoader.iterator();
        // Only the first provider is taken, so when several are registered the loader's iteration
        // order decides which one is used.
        return iterator.hasNext() ? Optional.of(iterator.next()) : Optional.empty();
    }
}
