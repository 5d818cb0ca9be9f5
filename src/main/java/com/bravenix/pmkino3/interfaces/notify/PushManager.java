package com.bravenix.pmkino3.interfaces.notify;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.notify.NotificationConfig;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.notify.Notification;

import io.reactivex.Observable;

/**
 * Push notifications of the current cinema.
 */
public interface PushManager {
    /**
     * Call first; AndroidPushManager reads preferences through the app given here.
     */
    void init(Pmkino3App app, NotificationConfig config, CinemaInfoProvider cinemaInfoProvider);

    /**
     * Follows the cinema: registers for its notifications when they are enabled, else
     * unregisters.
     */
    void initializeForCinema(Cinema cinema);

    void register();

    void unregister();

    /**
     * Leaves the push service; initializeForCinema is needed before registering again.
     */
    void destroy();

    /**
     * Notifications that arrive while a screen is showing; they are not posted to the system.
     */
    Observable<Notification> foregroundNotifications();
}
