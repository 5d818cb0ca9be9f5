/*
 * Supplies SettingsFragment with its dependencies: each static method assigns one argument
 * straight to the matching field of the given fragment, so those fields cannot be private. The six
 * setters are independent of one another, and nothing here checks for null or for a field that is
 * already filled.
 */
package com.bravenix.pmkino3.views.main.settings;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.interfaces.notify.PushManager;

public final class SettingsFragment_MembersInjector {

  public static void injectStorage(SettingsFragment instance, Storage storage) {
    // The assignment replaces any value already in the field.
    instance.storage = storage;
  }

  public static void injectCinemaInfoProvider(SettingsFragment instance,
      CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }

  public static void injectAuthManager(SettingsFragment instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectApiManager(SettingsFragment instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectPushManager(SettingsFragment instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }

  public static void injectFeatureManager(SettingsFragment instance,
      FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
