/*
 * Posts incoming push notifications unless an AndroidPushManager takes them for a screen in the
 * foreground. init must run before handle, since handle uses the app context that init stores and,
 * on Android O and later, the channels it creates, one per category with the id from channelId.
 * Each posted notification gets a fresh id from a counter, so none replaces an earlier one;
 * tapping it opens the configured launch intent and dismisses it.
 */
package com.bravenix.pmkino3.controllers.notify;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.interfaces.notify.AndroidPushManager;
import com.bravenix.pmkino3.interfaces.notify.PushManager;
import com.bravenix.pmkino3.models.notify.Notification;

import java.util.Locale;

/**
 * Handles the push messages that arrive: a screen that is showing gets them through the push
 * manager's foreground notifications, otherwise they are posted to the system in the channel of
 * their category.
 */
public class MessageHandler {

    private final NotificationConfig config;
    private final PushManager pushManager;
    private Pmkino3App app;
    /**
     * Starts at 1 and grows by one per posted notification; it is kept only in this object, so it
     * restarts when a new handler is made.
     */
    private int nextId = 1;

    public MessageHandler(NotificationConfig config, PushManager pushManager) {
        this.config = config;
        this.pushManager = pushManager;
    }

    /**
     * Creates one notification channel per category.
     */
    public void init(Pmkino3App app) {
        this.app = app;
        // Notification channels exist only from API 26 on; on older systems NotificationCompat
        // ignores the channel id given to the builder.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            final NotificationManager manager = app.getSystemService(NotificationManager.class);
            for (Notification.Category category : Notification.Category.values()) {
                manager.createNotificationChannel(new NotificationChannel(channelId(category),
                        config.getCategoryName(category), NotificationManager.IMPORTANCE_DEFAULT));
            }
        }
    }

    public void handle(Notification notification) {
        if (pushManager instanceof AndroidPushManager
                && ((AndroidPushManager) pushManager).deliverInForeground(notification)) {
            return;
        }
        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification share one
        // PendingIntent, refreshed to the current launch intent; FLAG_IMMUTABLE keeps its receiver
        // from changing the intent.
        final PendingIntent launch = PendingIntent.getActivity(app, 0, config.getLaunchIntent(),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        final NotificationCompat.Builder builder = new NotificationCompat.Builder(app, channelId(notification.category))
                .setSmallIcon(config.getDefaultIcon())
                .setColor(config.getColor())
                .setContentTitle(notification.title)
                .setContentText(notification.message)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(notification.message))
                .setContentIntent(launch)
                .setAutoCancel(true);
        NotificationManagerCompat.from(app).notify(nextId++, builder.build());
    }

    private static String channelId(Notification.Category category) {
        return category.name().toLowerCase(Locale.ROOT);
    }
}
