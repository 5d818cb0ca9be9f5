/*
 * Assigns each of the four @Inject fields of DeleteAccount (ApiManager, RxSchedulers, AuthManager,
 * CinemaInfoProvider) through a static setter that writes the package-visible field directly.
 */
package com.bravenix.pmkino3.ui.dialog;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;

public final class DeleteAccount_MembersInjector {
  public static void injectApiManager(DeleteAccount instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectSchedulers(
      DeleteAccount instance, RxSchedulers schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectAuthManager(
      DeleteAccount instance, AuthManager authManager) {
    instance.authManager = authManager;
  }

  public static void injectCinemaInfoProvider(
      DeleteAccount instance, CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
