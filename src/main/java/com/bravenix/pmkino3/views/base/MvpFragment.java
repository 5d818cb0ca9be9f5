/*
 * Fragment base that keeps a presenter through an MvpDelegate tied to the view lifecycle. The
 * delegate is created in onCreateView, the fragment is attached as the view only between onStart
 * and onStop, and the delegate is destroyed with the view. The presenter pool comes from
 * onCreateComponent, which must run before onCreateView builds the delegate. refreshPresenter
 * swaps in a fresh presenter without leaving the screen.
 */
package com.bravenix.pmkino3.views.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.CheckResult;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.presenter.PresenterFactory;
import com.bravenix.pmkino3.controllers.presenter.PresenterPool;
import com.bravenix.pmkino3.models.mvp.LoadingView;
import com.bravenix.pmkino3.models.mvp.MvpDelegate;
import com.bravenix.pmkino3.models.mvp.MvpView;
import com.bravenix.pmkino3.models.mvp.Presenter;
import com.bravenix.pmkino3.utils.KinoUtil;

import timber.log.Timber;

/**
 * Fragment, der einen Presenter mit Lifecycle beinhaltet.
 */
public abstract class MvpFragment<V extends MvpView, P extends Presenter<V>> extends BaseFragment implements PresenterFactory<P>, MvpView, LoadingView {

    private MvpDelegate<V, P> delegate;
    private PresenterPool presenterPool;

    @Override protected void onCreateComponent(AppComponent daggerComponent) {
        super.onCreateComponent(daggerComponent);
        presenterPool = daggerComponent.presenterPool();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        // A new delegate is built for each view creation, using whatever presenterPool holds at
        // that moment.
        delegate = new MvpDelegate<>(presenterPool);
        delegate.onCreate(this, Optional.ofNullable(savedInstanceState));
        return view;
    }

    @SuppressWarnings("unchecked") @Override public void onStart() {
        super.onStart();
        // The fragment is attached as the view from onStart to onStop, not for the whole view
        // lifetime.
        delegate.onAttach((V) this);
        delegate.onStart();
    }

    @SuppressWarnings("unchecked") @Override public void onStop() {
        super.onStop();
        delegate.onDetach();
        delegate.onStop();
    }

    @SuppressWarnings("unchecked") @Override protected void onDestroyedView() {
        super.onDestroyedView();
        // Passes whether the hosting activity is finishing, so a view destroyed during recreation
        // is reported as not final. getActivity must still be non-null at this point.
        delegate.onDestroy(getActivity().isFinishing());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Timber.d("MvpFragment (%s) onSaveInstanceState, delegate=%s", this, delegate);
        // delegate exists only after onCreateView has run, so this call relies on the view having
        // been created.
        delegate.onSave(outState);
    }

    @Override public void onError(Throwable error) {
        KinoUtil.handleError(error, getContext());
    }

    @CheckResult
    public final P getPresenter() {
        return delegate.getPresenter();
    }

    protected final void refreshPresenter () {
        // Destroys the current presenter with finishing set to false, then creates a new one
        // without saved state and reattaches, so the new presenter starts fresh.
        delegate.onDetach();
        delegate.onDestroy(false);
        delegate.onCreate(this, Optional.empty());
        //noinspection unchecked
        delegate.onAttach((V)this);
    }
}
