/*
 * Assigns the two injected services to a Login instance by writing its package-private fields
 * directly, which works only from the same package.
 */
package com.bravenix.pmkino3.ui.dialog;

import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;

public final class Login_MembersInjector {
	public static void injectAuthManager(Login instance, AuthManager authManager) {
		instance.authManager = authManager;
	}
	
	public static void injectSchedulers(Login instance, RxSchedulers schedulers) {
		instance.schedulers = schedulers;
	}
}
