package com.bravenix.pmkino3.controllers.cinema;

import android.content.Context;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.SelectorUrl;
import com.bravenix.pmkino3.utils.Json;

import de.filmpalastsalzwedel.android.R;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The current cinema. This is a single-cinema build: its cinema is described in the settings
 * (res/raw/cinema.json), its server's address is the system property pmkino.server.url or else the
 * string cinema_server_url, and relative page urls of the cinema are resolved against that address.
 * The cinema is kept in Storage, where it replaces an older description of it.
 */
public class CinemaInfoProvider {
    public static final String PROPERTY_SERVER_URL = "pmkino.server.url";

    private static final String[] PAGE_URLS = {"imprintUrl", "termsConditionsUrl", "privacyUrl"};

    private volatile Cinema cinema;

    public CinemaInfoProvider(Context context, Storage storage) {
        final Cinema configured = configuredCinema(context);
        // The JSON forms are compared, so storage is written only when the configured cinema
        // differs from the stored one, or when none is stored yet.
        if (!configured.toJson().equals(storage.getCurrentCinema().map(Cinema::toJson).orElse(null))) {
            storage.setCurrentCinema(configured);
        }
        cinema = configured;
    }

    public Optional<Cinema> getCinema() {
        return Optional.ofNullable(cinema);
    }

    /**
     * No cinema selector: this build has its one cinema.
     */
    public Optional<SelectorUrl> getSelectorUrl() {
        return Optional.empty();
    }

    public void initializeForCinema(Cinema cinema) {
        this.cinema = cinema;
    }

    private static Cinema configuredCinema(Context context) {
        // The system property wins over the string resource. If the result is empty, apiUrl and
        // the page urls stay as the file has them.
        final String serverUrl = System.getProperty(PROPERTY_SERVER_URL, context.getString(R.string.cinema_server_url));
        try (InputStream in = context.getResources().openRawResource(R.raw.cinema)) {
            final ByteArrayOutputStream out = new ByteArrayOutputStream();
            final byte[] buffer = new byte[4096];
            int n;
            // Stops at the end of the stream, where read returns -1.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            final JSONObject json = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            if (!serverUrl.isEmpty()) {
                // The trailing slash keeps the last path segment when resolving. "imprint" against
                // "/api" gives "/imprint", but against "/api/" gives "/api/imprint".
                final String base = serverUrl.endsWith("/") ? serverUrl : serverUrl + "/";
                json.put("apiUrl", base);
                for (String key : PAGE_URLS) {
                    if (json.has(key)) {
                        // Absolute page urls stay as they are; relative ones become absolute under
                        // the server address.
                        json.put(key, URI.create(base).resolve(json.getString(key)).toString());
                    }
                }
            }
            return Json.from(json.toString(), Cinema.class);
        } catch (IOException | JSONException e) {
            // Unreadable settings fail while the component is being built, so there is never a
            // provider without a cinema.
            throw new IllegalStateException("Unreadable cinema settings", e);
        }
    }
}
