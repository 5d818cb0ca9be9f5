/*
 * Each method returns a transformer for use with compose(): the upstream subscribes on
 * Schedulers.io() and its events are observed on the Android main thread, so blocking work stays
 * off the UI thread. The three methods differ only in the stream type they accept.
 */
package com.bravenix.pmkino3.controllers.rx;

import io.reactivex.CompletableTransformer;
import io.reactivex.ObservableTransformer;
import io.reactivex.SingleTransformer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Work runs on the io scheduler, results arrive on the main thread.
 */
public class RxSchedulers {

    public <T> SingleTransformer<T, T> applySingle() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public CompletableTransformer applyCompletable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public <T> ObservableTransformer<T, T> applyObservable() {
        return upstream -> upstream.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }
}
