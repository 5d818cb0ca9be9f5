/*
 * Assigns the given ApiManager to the presenter's api field, with no checks.
 */
package com.bravenix.pmkino3.views.stats.sales;

import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class SalesStatsPresenter_MembersInjector {
  public static void injectApi(SalesStatsPresenter instance, ApiManager api) {
    instance.api = api;
  }
}
