/*
 * Looks up a PushManager through AndroidServiceLoader and returns the first one the loader yields,
 * or an empty Optional when none is registered.
 */
package com.bravenix.pmkino3.controllers.notify;

import android.content.Context;

import com.annimon.stream.Optional;
import com.bravenix.androidserviceloader.AndroidServiceLoader;
import com.bravenix.pmkino3.interfaces.notify.PushManager;

import java.util.Iterator;

public final class PushManagers {

    public static Optional<PushManager> find(Context ctx) {
        AndroidServiceLoader<PushManager> serviceLoader = AndroidServiceLoader.load(PushManager.class, ctx);
        Iterator<PushManager> iterator = serviceLoader.iterator();
        // Any further providers are ignored, so with several registered the loader's iteration
        // order picks the one used.
        return iterator.hasNext() ? Optional.of(iterator.next()) : Optional.empty();
    }
}
