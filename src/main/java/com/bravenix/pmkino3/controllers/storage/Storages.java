package com.bravenix.pmkino3.controllers.storage;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;

import dagger.Lazy;

public final class Storages {

    /**
     * The api is lazy because it may itself need the storage.
     */
    public static Storage create(Pmkino3App app, EventStream eventStream, Lazy<ApiManager> api) {
        // dagger.Lazy delays building the ApiManager until get() is first called, after the
        // storage exists.
        return new SharedPrefsStorage(app, eventStream, api);
    }
}
