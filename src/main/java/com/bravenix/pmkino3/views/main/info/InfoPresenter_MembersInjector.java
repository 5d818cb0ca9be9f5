package com.bravenix.pmkino3.views.main.info;

import com.bravenix.pmkino3.controllers.network.NetworkManager;

public final class InfoPresenter_MembersInjector {

  public static void injectNetworkManager(InfoPresenter instance, NetworkManager networkManager) {
    instance.networkManager = networkManager;
  }
}
