/*
 * Declares a logging contract: set up with the app, records breadcrumb messages supplied as
 * functions, reports uncaught exceptions and handles an activity after a crash.
 */
package com.bravenix.pmkino3.controllers.log;

import android.app.Activity;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.functions.Func0;

public interface Logger {
    void init(Pmkino3App app);

    void breadcrumb(Func0<String> message);

    void uncaughtException(Throwable ex);

    void handleActivityAfterCrash(Activity activity);
}
