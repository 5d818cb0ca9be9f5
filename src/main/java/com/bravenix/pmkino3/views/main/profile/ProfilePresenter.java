package com.bravenix.pmkino3.views.main.profile;

/**
 * Inject target of the component; this build has no profile screen.
 */
public class ProfilePresenter {
}
