package com.bravenix.pmkino3.models.event;

/**
 * The device clock is too far off the server's time for bookings to work.
 */
public final class DeviceTimeInvalid {
}
