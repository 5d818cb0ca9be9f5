package com.bravenix.pmkino3.models.mvp;

/**
 * A view with a loading indicator the presenter switches on and off.
 */
public interface LoadingView extends MvpView {
    /**
     * Declares the same methods MvpView already has.
     */
    void showLoading();

    void hideLoading();
}
