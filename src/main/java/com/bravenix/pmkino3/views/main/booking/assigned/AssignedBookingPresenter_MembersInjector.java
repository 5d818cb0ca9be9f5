/*
 * Sets AssignedBookingPresenter's two injected fields directly, one method per field; the fields
 * are package-private, which is what allows this class to assign them.
 */
package com.bravenix.pmkino3.views.main.booking.assigned;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class AssignedBookingPresenter_MembersInjector {
  public static void injectApiManager(AssignedBookingPresenter instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }

  public static void injectAuthManager(AssignedBookingPresenter instance, AuthManager authManager) {
    instance.authManager = authManager;
  }
}
