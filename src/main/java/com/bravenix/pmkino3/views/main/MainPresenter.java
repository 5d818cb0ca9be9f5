package com.bravenix.pmkino3.views.main;

/**
 * Inject target of the component; the main screen needs no presenter of its own.
 */
public class MainPresenter {
}
