/*
 * Implements SavedState on top of an Android Bundle: each getter reads from the Bundle with a
 * fallback, and each put writes to it and returns this for chaining. The creator from Postman
 * makes the object Parcelable, and toBundle hands the underlying Bundle back to callers.
 */
package com.bravenix.pmkino3.models.mvp;

import android.os.Bundle;
import android.os.Parcelable;

import com.workday.postman.Postman;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleSavedState extends SavedState {

    public static final Parcelable.Creator<BundleSavedState> CREATOR = Postman.getCreator(BundleSavedState.class);

    Bundle bundle;

    public BundleSavedState(Bundle bundle) {
        this.bundle = bundle;
    }

    public BundleSavedState() {
        this(new Bundle());
    }

    /**
     * Returns the wrapped Bundle itself, so later writes on either side are shared. Any other
     * SavedState type throws a RuntimeException, and a null argument fails with a
     * NullPointerException while that message is built.
     */
    public static Bundle toBundle(SavedState savedState) {
        if (savedState instanceof BundleSavedState) {
            return ((BundleSavedState) savedState).bundle;
        } else {
            throw new RuntimeException("BundleSavedState.toBundle() doesn't support " + savedState.getClass() + " yet");
        }
    }

    @Override
    public String getString(String key, String fallback) {
        return bundle.getString(key, fallback);
    }

    @Override
    public long getLong(String key, long fallback) {
        return bundle.getLong(key, fallback);
    }

    @Override
    public <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key, ArrayList<T> fallback) {
        // Bundle gives null for a missing key, which is replaced by the fallback; a key stored
        // with a null value also yields the fallback.
        ArrayList<T> list = bundle.getParcelableArrayList(key);
        return list != null ? list : fallback;
    }

    @Override
    public <T extends Parcelable> T getParcelable(String key, T fallback) {
        T parcelable = bundle.getParcelable(key);
        return parcelable != null ? parcelable : fallback;
    }

    @Override
    public <T extends Serializable> T getSerializable(String key, T fallback) {
        // Unchecked cast: a stored value of a different Serializable type is not caught here and
        // fails where the caller uses it as T.
        T serializable = (T) bundle.getSerializable(key);
        return serializable != null ? serializable : fallback;
    }

    @Override
    public SavedState putString(String key, String string) {
        bundle.putString(key, string);
        return this;
    }

    @Override
    public SavedState putLong(String key, long value) {
        bundle.putLong(key, value);
        return this;
    }

    @Override
    public <T extends Parcelable> SavedState putParcelableArrayList(String key, ArrayList<T> list) {
        bundle.putParcelableArrayList(key, list);
        return this;
    }

    @Override
    public <T extends Serializable> SavedState putSerializable(String key, T t) {
        bundle.putSerializable(key, t);
        return this;
    }

    @Override
    public String toString() {
        return "BundleSavedState{" +
                "data=" + bundle +
                '}';
    }
}
