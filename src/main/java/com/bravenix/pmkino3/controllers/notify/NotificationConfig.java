package com.bravenix.pmkino3.controllers.notify;

import android.content.Intent;

import com.bravenix.pmkino3.models.notify.Notification;

/**
 * App-specific look and target of the notifications the app posts.
 */
public interface NotificationConfig {
    int getColor();

    int getDefaultIcon();

    /**
     * Gives the name the category's channel shows in the system settings.
     */
    String getCategoryName(Notification.Category category);

    Intent getLaunchIntent();
}
