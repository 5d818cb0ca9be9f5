// Stand-in for the maker's shared UI library (not published): screen orientations a PM screen may ask for.
package com.bravenix.model;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;

public enum ScreenOrientation {
    UNSPECIFIED(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED),
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

    /** The matching ActivityInfo.SCREEN_ORIENTATION_* value. */
    public final int activityInfoValue;

    ScreenOrientation(int activityInfoValue) {
        this.activityInfoValue = activityInfoValue;
    }

    /** The orientation a configuration is in; UNSPECIFIED when it is neither portrait nor landscape. */
    public static ScreenOrientation of(Configuration configuration) {
        switch (configuration.orientation) {
            case Configuration.ORIENTATION_PORTRAIT: return PORTRAIT;
            case Configuration.ORIENTATION_LANDSCAPE: return LANDSCAPE;
            default: return UNSPECIFIED;
        }
    }
}
