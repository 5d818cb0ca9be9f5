/*
 * Failure reasons a trailer player passes to TrailerStateListener.onError.
 */
package com.bravenix.pmkino3.interfaces.trailer;

public enum TrailerError {
    PLAY_STORE_NOT_INSTALLED,
    CANCELED,
    PLAYER_UNAVAILABLE,
    DEVELOPER_ERROR,
    UNKNOWN,
    PLAYBACK_FAILED
}
