package com.bravenix.pmkino3.interfaces.wearable;

/**
 * Connection to a watch, provided by an optional registered implementation.
 */
public interface WearableConnection {
}
