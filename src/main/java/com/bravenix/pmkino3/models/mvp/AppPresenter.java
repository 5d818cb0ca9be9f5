package com.bravenix.pmkino3.models.mvp;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.rx.RxSchedulers;

import io.reactivex.CompletableTransformer;
import io.reactivex.MaybeTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;

/**
 * Base of the app's presenters: holds the attached view (null while detached), gets the component
 * once after creation, and offers transformers that move work off the main thread and show the
 * view's loading indicator.
 */
public abstract class AppPresenter<V extends MvpView> implements Presenter<V> {

    private final RxSchedulers schedulers = new RxSchedulers();
    private V view;

    /**
     * Called once by the PresenterPool right after the presenter is created.
     */
    public void onCreateComponent(AppComponent component) {
    }

    /**
     * Final so subclasses use onAttached and onDetached instead. The view is set before onAttached
     * runs and is already null inside onDetached.
     */
    @Override
    public final void attachView(V view) {
        this.view = view;
        onAttached();
    }

    @Override
    public final void detachView() {
        this.view = null;
        onDetached();
    }

    public void onAttached() {
    }

    public void onDetached() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onSaveState(SavedState state) {
    }

    @Override
    public void onRestoreState(SavedState state) {
    }

    @Override
    public void onDestroy() {
    }

    /**
     * The attached view, or null while none is attached.
     */
    public V getView() {
        return view;
    }

    public boolean isViewAttached() {
        return view != null;
    }

    protected <T> SingleTransformer<T, T> asyncSingle() {
        return schedulers.applySingle();
    }

    protected CompletableTransformer asyncCompletable() {
        return schedulers.applyCompletable();
    }

    protected <T> ObservableTransformer<T, T> asyncObservable() {
        return schedulers.applyObservable();
    }

    /**
     * Shows the view's loading indicator from subscription until success, error or dispose.
     */
    protected <T> SingleTransformer<T, T> handleLoadingSingle() {
        // doFinally runs once on success, error or dispose. Both calls go to whichever view is
        // attached at that moment, which need not be the same view.
        return upstream -> upstream.doOnSubscribe(d -> showLoading()).doFinally(this::hideLoading);
    }

    protected CompletableTransformer handleLoadingCompletable() {
        return upstream -> upstream.doOnSubscribe(d -> showLoading()).doFinally(this::hideLoading);
    }

    /**
     * Drops results that arrive while no view is attached.
     */
    protected <T> MaybeTransformer<T, T> ifViewAttached() {
        // Checked when each item arrives, not at subscription.
        return upstream -> upstream.filter(item -> isViewAttached());
    }

    /**
     * Nothing happens while no view is attached.
     */
    private void showLoading() {
        if (view != null) {
            view.showLoading();
        }
    }

    private void hideLoading() {
        if (view != null) {
            view.hideLoading();
        }
    }
}
