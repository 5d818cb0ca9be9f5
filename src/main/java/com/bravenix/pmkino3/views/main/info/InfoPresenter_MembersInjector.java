/*
 * Writes the given NetworkManager and ApiManager straight into InfoPresenter's package-visible
 * fields, one method per dependency, with no constructor or setter involved.
 */
package com.bravenix.pmkino3.views.main.info;

import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class InfoPresenter_MembersInjector {

  public static void injectNetworkManager(InfoPresenter instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }

  public static void injectApiManager(InfoPresenter instance, ApiManager apiManager) {
    instance.apiManager = apiManager;
  }
}
