/*
 * A trailer screen drives a pluggable player through this interface. TrailerPlayerProvider picks
 * an implementation by asking canHandle with the trailer url. The player gets the
 * TrailerStateListener only through onCreate, so that listener is its way to report loading,
 * playback and errors back to the screen.
 */
package com.bravenix.pmkino3.interfaces.trailer;

import android.content.Intent;
import android.view.MotionEvent;

/**
 * Plays a trailer url inside the view given by a TrailerViewProvider, following its activity's
 * lifecycle.
 */
public interface TrailerPlayer {

    /**
     * Plays nothing and handles nothing.
     */
    TrailerPlayer NULL = new TrailerPlayer() {
        // NULL refuses every url, so a canHandle search never settles on it, and every other call
        // on it does nothing.
        @Override public boolean canHandle(String url) {
            return false;
        }

        @Override public void onCreate(TrailerViewProvider viewProvider, TrailerStateListener stateListener) {
        }

        @Override public void onStart() {
        }

        @Override public void onStop() {
        }

        @Override public void onDestroy() {
        }

        @Override public void onActivityResult(int requestCode, int resultCode, Intent data) {
        }

        @Override public void startPlayback(String url) {
        }

        // Leaves every touch unconsumed.
        @Override public boolean onTouchEvent(MotionEvent event) {
            return false;
        }

        @Override public void setTitle(String title) {
        }

        @Override public void onScreenSizeChanged(int width, int height) {
        }
    };

    /**
     * TrailerPlayerProvider returns the first registered player for which this is true.
     */
    boolean canHandle(String url);

    void onCreate(TrailerViewProvider viewProvider, TrailerStateListener stateListener);

    void onStart();

    void onStop();

    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);

    void startPlayback(String url);

    boolean onTouchEvent(MotionEvent event);

    void setTitle(String title);

    void onScreenSizeChanged(int width, int height);
}
