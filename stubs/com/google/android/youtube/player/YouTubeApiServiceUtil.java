// Stand-in for the YouTube Android Player API (not served): reports whether the YouTube service can be used.
package com.google.android.youtube.player;

import android.content.Context;

public final class YouTubeApiServiceUtil {

    private static YouTubeInitializationResult testResult;

    private YouTubeApiServiceUtil() {
    }

    /** SUCCESS: the stand-in player is always there (unless a test set another result). */
    public static YouTubeInitializationResult isYouTubeApiServiceAvailable(Context context) {
        return testResult != null ? testResult : YouTubeInitializationResult.SUCCESS;
    }

    /** Test hook: the result the availability check reports; null restores SUCCESS. */
    public static void setResultForTesting(YouTubeInitializationResult result) {
        testResult = result;
    }
}
