/*
 * Reads the current date and time from the clock of the ClockProvider stored by initialize, asking
 * the provider for its clock on every call. Each now method throws a NullPointerException if
 * initialize has not run.
 */
package com.bravenix.pmkino3.utils;

import com.bravenix.pmkino3.controllers.time.ClockProvider;

import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

/**
 * The current time, read from the clock set at start.
 */
public final class Time {

    private static ClockProvider clockProvider;

    public static void initialize(ClockProvider provider) {
        clockProvider = provider;
    }

    public static LocalDate localDateNow() {
        return LocalDate.now(clockProvider.clock());
    }

    public static LocalDateTime localDateTimeNow() {
        return LocalDateTime.now(clockProvider.clock());
    }

    public static ZonedDateTime zonedDateTimeNow() {
        return ZonedDateTime.now(clockProvider.clock());
    }
}
