/*
 * Supplies new presenters of type P; PresenterPool.create calls it and then hands AppPresenters
 * the component.
 */
package com.bravenix.pmkino3.controllers.presenter;

public interface PresenterFactory<P> {
    P createPresenter();
}
