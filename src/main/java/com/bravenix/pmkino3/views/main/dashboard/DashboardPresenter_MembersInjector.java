/*
 * Writes the given ApiManager straight into the presenter's apiManager field, with no constructor
 * or setter involved.
 */
package com.bravenix.pmkino3.views.main.dashboard;

import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class DashboardPresenter_MembersInjector {

  public static void injectApiManager(DashboardPresenter instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
