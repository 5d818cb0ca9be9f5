package com.bravenix.pmkino3.views.main.profile.signedin;

/**
 * Inject target of the component; this build has no profile screen.
 */
public class UserPresenter {
}
