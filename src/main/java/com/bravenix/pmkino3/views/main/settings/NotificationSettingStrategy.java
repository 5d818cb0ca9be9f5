/*
 * Keeps push registration in step with the notification preference. resume starts listening to the
 * shared preferences and pause stops, so only changes made between the two calls are acted on.
 * Each change to the key read from resources registers or unregisters with PushManager.
 */
package com.bravenix.pmkino3.views.main.settings;

import android.content.Context;
import android.content.SharedPreferences;

import androidx.preference.PreferenceManager;

import com.bravenix.pmkino3.interfaces.notify.PushManager;

import de.filmpalastsalzwedel.android.R;

/**
 * Follows the notification setting while the settings are shown: switching it on registers for
 * push notifications, switching it off unregisters.
 */
final class NotificationSettingStrategy implements SharedPreferences.OnSharedPreferenceChangeListener {

  private final PushManager pushManager;
  private final SharedPreferences preferences;
  private final String key;

  private NotificationSettingStrategy(PushManager pushManager, SharedPreferences preferences, String key) {
    this.pushManager = pushManager;
    this.preferences = preferences;
    this.key = key;
  }

  static NotificationSettingStrategy create(PushManager pushManager, PreferenceManager preferenceManager) {
    final Context context = preferenceManager.getContext();
    return new NotificationSettingStrategy(pushManager,
        preferenceManager.getSharedPreferences(),
        context.getString(R.string.pref_notifications_enabled___key));
  }

  void resume() {
    // SharedPreferences keeps listeners only weakly, so the owner must keep this object referenced
    // while it is registered.
    preferences.registerOnSharedPreferenceChangeListener(this);
  }

  void pause() {
    preferences.unregisterOnSharedPreferenceChangeListener(this);
  }

  @Override public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String changedKey) {
    // Changes to any other key are ignored.
    if (!key.equals(changedKey)) return;
    // A missing value counts as enabled, so in that case it registers.
    if (sharedPreferences.getBoolean(key, true)) pushManager.register();
    else pushManager.unregister();
  }
}
