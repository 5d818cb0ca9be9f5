package com.bravenix.pmkino3.views.main.profile.signedout;

/**
 * Inject target of the component; signing in goes through the login dialog.
 */
public class LoginPresenter {
}
