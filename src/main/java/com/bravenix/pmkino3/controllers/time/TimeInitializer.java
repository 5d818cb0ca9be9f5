package com.bravenix.pmkino3.controllers.time;

import com.bravenix.pmkino3.Pmkino3App;

import io.reactivex.schedulers.Schedulers;

import org.threeten.bp.ZoneId;

import timber.log.Timber;

/**
 * Reads the time-zone rules in the background at start, so the first date shown does not wait
 * for them.
 */
public class TimeInitializer {

    public void init(Pmkino3App app) {
        // ZoneId.systemDefault() loads the zone rules; the log line only forces that load onto an
        // io thread.
        Schedulers.io().scheduleDirect(() -> Timber.d("time zone %s", ZoneId.systemDefault()));
    }
}
