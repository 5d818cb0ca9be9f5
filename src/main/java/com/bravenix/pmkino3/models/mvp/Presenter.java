package com.bravenix.pmkino3.models.mvp;

/**
 * Lifecycle a presenter gets from its view through MvpDelegate: the view is attached and detached
 * (possibly many times), the state is saved and restored, and destroy ends the presenter.
 */
public interface Presenter<V extends MvpView> {
    /**
     * May be called again after detachView with a new view, e.g. after rotation.
     */
    void attachView(V view);

    void detachView();

    void onStart();

    void onStop();

    void onResume();

    void onPause();

    void onSaveState(SavedState state);

    void onRestoreState(SavedState state);

    void onDestroy();
}
