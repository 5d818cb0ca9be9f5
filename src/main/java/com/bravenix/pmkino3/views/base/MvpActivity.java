/*
 * Activity base that owns a presenter through an MvpDelegate and forwards every lifecycle callback
 * to it. The activity is both the presenter factory and the view: it attaches itself in onCreate
 * and detaches in onDestroyed. The presenter pool arrives in onCreateComponent, which
 * BaseActivity.onCreate calls before returning.
 */
package com.bravenix.pmkino3.views.base;

import android.os.Bundle;

import androidx.annotation.CheckResult;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.presenter.PresenterFactory;
import com.bravenix.pmkino3.controllers.presenter.PresenterPool;
import com.bravenix.pmkino3.models.mvp.MvpDelegate;
import com.bravenix.pmkino3.models.mvp.MvpView;
import com.bravenix.pmkino3.models.mvp.Presenter;
import com.bravenix.pmkino3.utils.KinoUtil;

public abstract class MvpActivity<V extends MvpView, P extends Presenter<V>> extends BaseActivity implements PresenterFactory<P>, MvpView {

    private MvpDelegate<V, P> delegate;
    private PresenterPool presenterPool;

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must follow super.onCreate, because presenterPool stays null until
        // onCreateComponent has run inside it.
        delegate = new MvpDelegate<>(presenterPool);
        delegate.onCreate(this, Optional.ofNullable(savedInstanceState));
        //noinspection unchecked
        delegate.onAttach((V) this);
    }

    @Override protected void onCreateComponent(AppComponent daggerComponent) {
        super.onCreateComponent(daggerComponent);
        presenterPool = daggerComponent.presenterPool();
    }

    @SuppressWarnings("unchecked") @Override protected void onDestroyed() {
        super.onDestroyed();
        delegate.onDetach();
        // The view is detached before the delegate is destroyed, and isFinishing tells the
        // delegate whether this is a final exit or a recreation.
        delegate.onDestroy(isFinishing());
    }

    @Override protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        delegate.onSave(outState);
    }

    @Override protected void onStart() {
        super.onStart();
        delegate.onStart();
    }

    @Override protected void onStop() {
        super.onStop();
        delegate.onStop();
    }

    @Override protected void onResume() {
        super.onResume();
        delegate.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
        delegate.onPause();
    }

    /**
     * Empty by default; subclasses override this and hideLoading to show progress.
     */
    @Override public void showLoading() {
    }

    @Override public void hideLoading() {
    }

    @Override public void onError(Throwable error) {
        KinoUtil.handleError(error, getBaseContext());
    }

    @CheckResult
    public final P getPresenter() {
        return delegate.getPresenter();
    }
}
