/*
 * Static setters that a dependency-injection component calls to fill each of AccountNotVerified's
 * four @Inject fields. They write the package-private fields directly, so this class has to stay
 * in the same package as the dialog.
 */
package com.bravenix.pmkino3.ui.dialog;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.NetworkManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;

public final class AccountNotVerified_MembersInjector {
	public static void injectApiManager(AccountNotVerified instance, ApiManager apiManager) {
		instance.apiManager = apiManager;
	}
	
	public static void injectSchedulers(AccountNotVerified instance, RxSchedulers schedulers) {
		instance.schedulers = schedulers;
	}
	
	public static void injectAuthManager(AccountNotVerified instance, AuthManager authManager) {
		instance.authManager = authManager;
	}
	
	public static void injectNetworkManager(AccountNotVerified instance, NetworkManager networkManager) {
		instance.networkManager = networkManager;
	}
}
