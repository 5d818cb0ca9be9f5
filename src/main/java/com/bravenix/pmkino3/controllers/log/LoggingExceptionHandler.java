package com.bravenix.pmkino3.controllers.log;

import android.content.Context;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.utils.KinoUtil;

/**
 * Hands an uncaught exception to the logger and notes the crash for the next start
 * (KinoUtil.checkActivityAfterCrash), then lets the previous handler end the process.
 */
public final class LoggingExceptionHandler implements Thread.UncaughtExceptionHandler {

    private final Pmkino3App app;
    private final Logger logger;
    private final Thread.UncaughtExceptionHandler previous;

    public LoggingExceptionHandler(Pmkino3App app, Logger logger, Thread.UncaughtExceptionHandler previous) {
        this.app = app;
        this.logger = logger;
        this.previous = previous;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        logger.uncaughtException(ex);
        app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE)
                .edit().putBoolean(KinoUtil.KEY_CRASHED, true).commit();
        // Without a previous handler, nothing more is done here.
        if (previous != null) {
            previous.uncaughtException(thread, ex);
        }
    }
}
