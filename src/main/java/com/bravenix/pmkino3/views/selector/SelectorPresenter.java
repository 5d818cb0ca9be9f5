package com.bravenix.pmkino3.views.selector;

/**
 * Inject target of the component; this single-cinema build has no cinema selector.
 */
public class SelectorPresenter {
}
