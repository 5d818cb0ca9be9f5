package com.bravenix.pmkino3.notify.fcm;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.models.notify.Notification;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Locale;
import java.util.Map;

/**
 * Receives the FCM messages of the subscribed topics and hands them to the app's message handler.
 * The category comes from the data field "category" (default, news, movie).
 */
public final class FcmMessagingService extends FirebaseMessagingService {

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        final RemoteMessage.Notification payload = remoteMessage.getNotification();
        final Map<String, String> data = remoteMessage.getData();
        // A notification payload wins. Data-only messages carry "title" and "message" in their
        // data map, and either may be null.
        final String title = payload != null ? payload.getTitle() : data.get("title");
        final String message = payload != null ? payload.getBody() : data.get("message");
        App.daggerComponent(this).messageHandler().handle(new Notification(title, message, categoryOf(data.get("category"))));
    }

    private static Notification.Category categoryOf(String name) {
        for (Notification.Category category : Notification.Category.values()) {
            // The name is upper-cased with Locale.ROOT, so "news" finds NEWS under any device
            // locale. A null name never matches.
            if (category.name().equals(name != null ? name.toUpperCase(Locale.ROOT) : null)) {
                return category;
            }
        }
        // Unknown names fall back here, so a new server category cannot break delivery.
        return Notification.Category.DEFAULT;
    }
}
