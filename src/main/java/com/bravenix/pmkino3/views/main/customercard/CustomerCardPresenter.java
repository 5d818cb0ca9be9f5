package com.bravenix.pmkino3.views.main.customercard;

/**
 * Inject target of the component; this build has no customer card screen.
 */
public class CustomerCardPresenter {
}
