/*
 * Sets the ApiManager, AuthManager, RxSchedulers and CinemaInfoProvider on a
 * ConcessionScannerPresenter by plain assignment, one static method per field. The fields must be
 * accessible from this package, and each call overwrites any earlier value.
 */
package com.bravenix.pmkino3.views.main.concession.scan;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;

public final class ConcessionScannerPresenter_MembersInjector {
  public static void injectApi(ConcessionScannerPresenter instance, ApiManager api) {
    instance.api = api;
  }

  public static void injectAuth(ConcessionScannerPresenter instance, AuthManager auth) {
    instance.auth = auth;
  }

  public static void injectSchedulers(ConcessionScannerPresenter instance, RxSchedulers schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectCinemaInfoProvider(ConcessionScannerPresenter instance,
      CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
