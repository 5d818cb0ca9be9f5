package com.bravenix.pmkino3.models.mvp;

import android.os.Bundle;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.presenter.PresenterFactory;
import com.bravenix.pmkino3.controllers.presenter.PresenterPool;

/**
 * Ties a presenter to the lifecycle of an activity or fragment. When the view saves its instance
 * state the presenter is kept in the pool under an id stored in that state, so a view recreated
 * from it (e.g. after rotation) gets the same presenter back. A presenter that is not kept, or
 * whose view is finishing, is destroyed with the view. If the kept presenter is gone (the process
 * was restarted), a new one restores the state the old one saved.
 */
public class MvpDelegate<V extends MvpView, P extends Presenter<V>> {

    /**
     * Keys in the view's instance state. They must not clash with keys the view stores itself.
     */
    private static final String KEY_PRESENTER_ID = "mvp_presenter_id";
    private static final String KEY_PRESENTER_STATE = "mvp_presenter_state";

    private final PresenterPool pool;
    private P presenter;
    private String keptId;

    public MvpDelegate(PresenterPool pool) {
        this.pool = pool;
    }

    /**
     * Must run before every other method here, because the others use the presenter without a null
     * check.
     */
    public void onCreate(PresenterFactory<P> factory, Optional<Bundle> savedInstanceState) {
        // A delegate reused for a fresh presenter drops the one it still keeps.
        if (presenter != null && keptId != null) {
            pool.remove(keptId);
            presenter.onDestroy();
        }
        // No saved state, or no id in it, leads to a fresh presenter.
        final Optional<String> id = savedInstanceState.map(state -> state.getString(KEY_PRESENTER_ID));
        final Optional<P> kept = id.flatMap(pool::get);
        if (kept.isPresent()) {
            presenter = kept.get();
            // Taken out of the pool, so only this delegate holds it until the next onSave.
            pool.remove(id.get());
        } else {
            presenter = pool.create(factory);
            // Read only when the kept presenter is gone, e.g. after a process restart. A presenter
            // still in the pool keeps its state in memory.
            final Optional<SavedState> state = savedInstanceState.map(bundle -> bundle.getParcelable(KEY_PRESENTER_STATE));
            if (state.isPresent()) {
                presenter.onRestoreState(state.get());
            }
        }
        // Nothing is kept in the pool until the next onSave.
        keptId = null;
    }

    public void onAttach(V view) {
        presenter.attachView(view);
    }

    public void onDetach() {
        presenter.detachView();
    }

    public void onStart() {
        presenter.onStart();
    }

    public void onStop() {
        presenter.onStop();
    }

    public void onResume() {
        presenter.onResume();
    }

    public void onPause() {
        presenter.onPause();
    }

    public void onSave(Bundle outState) {
        // Each save replaces the previous pool entry, so repeated saves leave only one.
        if (keptId != null) {
            pool.remove(keptId);
        }
        keptId = pool.keep(presenter);
        outState.putString(KEY_PRESENTER_ID, keptId);
        final BundleSavedState state = new BundleSavedState();
        presenter.onSaveState(state);
        outState.putParcelable(KEY_PRESENTER_STATE, state);
    }

    /**
     * A kept presenter outlives a view that is not finishing; otherwise it is destroyed here.
     */
    public void onDestroy(boolean finishing) {
        // A presenter never saved dies with its view. A finishing view's kept presenter is taken
        // out of the pool and destroyed as well.
        if (finishing || keptId == null) {
            if (keptId != null) {
                pool.remove(keptId);
                keptId = null;
            }
            presenter.onDestroy();
        }
    }

    public P getPresenter() {
        return presenter;
    }
}
