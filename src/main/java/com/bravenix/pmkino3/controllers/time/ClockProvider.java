package com.bravenix.pmkino3.controllers.time;

import org.threeten.bp.Clock;

/**
 * The clock the app reads the current time from.
 */
public class ClockProvider {

    /**
     * The system clock in the device's time zone at the moment of the call.
     */
    public Clock clock() {
        // The zone is read on every call, so a change of the device zone shows without restarting.
        return Clock.systemDefaultZone();
    }
}
