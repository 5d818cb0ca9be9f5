package com.bravenix.pmkino3.models.mvp;

/**
 * A view a presenter drives; it shows loading and errors.
 */
public interface MvpView {
    void showLoading();

    void hideLoading();

    /**
     * Receives the error the presenter's work ended with; the view decides how to show it.
     */
    void onError(Throwable error);
}
