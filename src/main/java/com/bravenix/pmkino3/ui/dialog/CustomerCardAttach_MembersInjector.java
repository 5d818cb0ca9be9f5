/*
 * Assigns each of the three @Inject fields of CustomerCardAttach through a static setter, writing
 * the package-visible fields directly.
 */
package com.bravenix.pmkino3.ui.dialog;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;

public final class CustomerCardAttach_MembersInjector {
  public static void injectApiManager(CustomerCardAttach instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectSchedulers(
      CustomerCardAttach instance, RxSchedulers schedulers) {
    instance.schedulers = schedulers;
  }

  public static void injectAuthManager(
      CustomerCardAttach instance, AuthManager authManager) {
    instance.authManager = authManager;
  }
}
