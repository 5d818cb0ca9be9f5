package com.bravenix.pmkino3.interfaces.location;

/**
 * Device location access, provided by an optional registered implementation.
 */
public interface LocationManager {
}
