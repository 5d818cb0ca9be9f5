/*
 * Assigns the ApiManager argument straight to the presenter's non-private apiManager field.
 */
package com.bravenix.pmkino3.views.payment;

import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class PaymentPresenter_MembersInjector {
  public static void injectApiManager(PaymentPresenter instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
