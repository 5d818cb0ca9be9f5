/*
 * Satisfies Logger with empty bodies, so initialization, exception reports, breadcrumbs and
 * post-crash activity handling all do nothing, and breadcrumb suppliers are never invoked.
 */
package com.bravenix.pmkino3.controllers.log

import android.app.Activity

import com.bravenix.pmkino3.Pmkino3App
import com.bravenix.pmkino3.controllers.storage.Storage
import com.bravenix.pmkino3.functions.Func0

class ReleaseLogger(storage: Storage) : Logger {

    override fun init(app: Pmkino3App) {

    }

    override fun uncaughtException(e: Throwable) {

    }

    override fun breadcrumb(func: Func0<String>) {

    }

    override fun handleActivityAfterCrash(activity: Activity) {

    }
}
