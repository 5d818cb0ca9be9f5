/*
 * Factory whose create returns a new AppNotificationConfig for the given app on every call.
 */
package com.bravenix.pmkino3.controllers.notify;

import com.bravenix.pmkino3.Pmkino3App;

public final class NotificationConfigs {

    public static NotificationConfig create(Pmkino3App app) {
        return new AppNotificationConfig(app);
    }
}
