package com.bravenix.pmkino3.interfaces.notify;

import android.content.Context;
import android.content.SharedPreferences;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.notify.NotificationConfig;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.notify.Notification;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;

/**
 * Base of the push managers: keeps the cinema, follows the user's consent and notification
 * setting, and hands messages to the screen that is showing.
 */
public abstract class AndroidPushManager implements PushManager {

    /**
     * PublishSubject keeps no history: a notification sent with no subscriber is lost.
     */
    private final PublishSubject<Notification> foreground = PublishSubject.create();
    private Pmkino3App app;
    private Cinema cinema;

    @Override
    public void init(Pmkino3App app, NotificationConfig config, CinemaInfoProvider cinemaInfoProvider) {
        // Must be set before initializeForCinema, which reads the preferences through it.
        this.app = app;
    }

    @Override
    public void initializeForCinema(Cinema cinema) {
        this.cinema = cinema;
        // Checked again on every cinema change, so a setting switched off since the last call
        // unregisters.
        if (isEnabled()) {
            register();
        } else {
            unregister();
        }
    }

    /**
     * Joins the push service for getCinema(); subclasses do the joining.
     */
    @Override
    public void register() {
    }

    @Override
    public void unregister() {
    }

    @Override
    public void destroy() {
        // Runs while getCinema() still returns the cinema, before it is cleared.
        unregister();
        cinema = null;
    }

    @Override
    public Observable<Notification> foregroundNotifications() {
        return foreground;
    }

    /**
     * Shows the notification on the screen that is listening; false when no screen is.
     */
    public boolean deliverInForeground(Notification notification) {
        // Without a subscriber, onNext would drop the notification silently.
        if (!foreground.hasObservers()) {
            return false;
        }
        foreground.onNext(notification);
        return true;
    }

    /**
     * Null before initializeForCinema and after destroy.
     */
    protected Cinema getCinema() {
        return cinema;
    }

    /**
     * Consent (Storage, "notif-consent") and the settings entry both default to on.
     */
    private boolean isEnabled() {
        // The preferences file named after the package.
        SharedPreferences prefs = app.getSharedPreferences(app.getPackageName(), Context.MODE_PRIVATE);
        return prefs.getBoolean("notif-consent", true)
                && prefs.getBoolean(app.getString(R.string.pref_notifications_enabled___key), true);
    }
}
