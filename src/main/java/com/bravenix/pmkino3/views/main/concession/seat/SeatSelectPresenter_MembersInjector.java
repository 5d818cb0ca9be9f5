/*
 * Sets SeatSelectPresenter's five injected fields directly, one method per field. Kotlin exposes a
 * lateinit property's backing field with its setter's visibility, so these fields can be assigned
 * from here. A property read before its method has run throws.
 */
package com.bravenix.pmkino3.views.main.concession.seat;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.storage.Storage;

public final class SeatSelectPresenter_MembersInjector {
  public static void injectAuthManager(SeatSelectPresenter instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectApiManager(SeatSelectPresenter instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectStorage(SeatSelectPresenter instance, Storage storage) {
    instance.storage = storage;
  }

  public static void injectNetworkManager(SeatSelectPresenter instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectCinemaInfoProvider(SeatSelectPresenter instance,
      CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
