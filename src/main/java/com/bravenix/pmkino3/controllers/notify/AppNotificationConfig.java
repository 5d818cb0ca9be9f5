/*
 * Supplies the notification settings for this app: an accent colour from the primary colour
 * resource, a default push icon, a display name for each notification category, and a launch
 * intent that targets StartActivity.
 */
package com.bravenix.pmkino3.controllers.notify;

import android.content.Intent;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.models.NotificationCategoryName;
import com.bravenix.pmkino3.models.notify.Notification;
import com.bravenix.pmkino3.views.StartActivity;
import com.bravenix.util.PMUtil;

import de.filmpalastsalzwedel.android.R;

final class AppNotificationConfig implements NotificationConfig {

    private final Pmkino3App app;

    public AppNotificationConfig(Pmkino3App app) {
        this.app = app;
    }

    @Override
    public int getColor() {
        return PMUtil.support23getColor(app, R.color.primary);
    }

    @Override
    public int getDefaultIcon() {
        return R.drawable.ic_push_notification;
    }

    @Override
    public String getCategoryName(Notification.Category category) {
        return NotificationCategoryName.of(app, category);
    }

    @Override
    public Intent getLaunchIntent() {
        Intent mainActivity = new Intent(app, StartActivity.class);
        // With SINGLE_TOP, a StartActivity already at the top of the task is reused and receives
        // the intent through onNewIntent, instead of a second instance being stacked on it.
        mainActivity.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        return mainActivity;
    }
}
