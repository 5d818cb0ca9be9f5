/*
 * Assigns an ApiManager directly to a ShowSeatsPresenter's apiManager field, so that field must be
 * reachable from this package.
 */
package com.bravenix.pmkino3.views.main.booking.view;

import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class ShowSeatsPresenter_MembersInjector {
  public static void injectApiManager(ShowSeatsPresenter instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
