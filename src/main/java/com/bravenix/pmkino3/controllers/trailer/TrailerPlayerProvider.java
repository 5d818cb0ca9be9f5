/*
 * Picks a trailer player for a url from the TrailerPlayer implementations that
 * AndroidServiceLoader finds for the context. It asks each one in turn whether it can handle the
 * url.
 */
package com.bravenix.pmkino3.controllers.trailer;

import android.content.Context;

import com.annimon.stream.Optional;
import com.bravenix.androidserviceloader.AndroidServiceLoader;
import com.bravenix.pmkino3.interfaces.trailer.TrailerPlayer;

import java.util.Iterator;

public final class TrailerPlayerProvider {

    private final Context context;

    public TrailerPlayerProvider(Context context) {
        this.context = context;
    }

    /**
     * A new instance of the first registered TrailerPlayer that can play the url; empty when none
     * can.
     */
    public Optional<TrailerPlayer> find(String url) {
        Iterator<TrailerPlayer> players = AndroidServiceLoader.load(TrailerPlayer.class, context).iterator();
        while (players.hasNext()) {
            TrailerPlayer player = players.next();
            // The first player that accepts wins, and later ones are never asked.
            if (player.canHandle(url)) {
                return Optional.of(player);
            }
        }
        // The result is also empty when no implementation is registered at all.
        return Optional.empty();
    }
}
