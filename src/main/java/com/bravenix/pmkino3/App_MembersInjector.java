/*
 * Provides static setters that assign App's injected fields, one setter for each of the nine
 * fields. They write App's package-private fields directly, so this class has to live in App's
 * package. No setter checks its value.
 */
package com.bravenix.pmkino3;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.event.EventStream;
import com.bravenix.pmkino3.controllers.log.Logger;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;
import com.bravenix.pmkino3.controllers.shortcuts.ShortcutsManager;
import com.bravenix.pmkino3.interfaces.notify.PushManager;

public final class App_MembersInjector {
  /**
   * These setters can run in any order, because each one writes a single independent field.
   */
  public static void injectSchedulers(App instance, RxSchedulers schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectEventStream(App instance, EventStream eventStream) {
    instance.eventStream = eventStream;
  }

  public static void injectApiManager(App instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectAuthManager(App instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectShortcutsManager(App instance, ShortcutsManager shortcutsManager) {
    instance.shortcutsManager = shortcutsManager;
  }

  public static void injectPushManager(App instance, PushManager pushManager) {
    instance.pushManager = pushManager;
  }

  public static void injectLogger(App instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectCinemaInfoProvider(App instance, CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }

  public static void injectNetworkManager(App instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
