/*
 * Callbacks through which a trailer player reports loading, playback and errors.
 */
package com.bravenix.pmkino3.interfaces.trailer;

public interface TrailerStateListener {
    void onLoadingStarted();

    void onLoadingFinished();

    void onPlaybackStarted();

    void onPlaybackFinished();

    void onError(TrailerError error);
}
