/*
 * Typed key-value state that a presenter fills in onSaveState and reads in onRestoreState;
 * MvpDelegate stores it in the view's instance state as a Parcelable. Put methods return the state
 * itself, so calls can be chained. Writing goes through Postman, so each subclass needs a
 * parceler, as BundleSavedState has.
 */
package com.bravenix.pmkino3.models.mvp;

import android.os.Parcel;
import android.os.Parcelable;

import com.workday.postman.Postman;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Key-value state a presenter saves with its view's instance state; getters return the fallback
 * for a missing key.
 */
public abstract class SavedState implements Parcelable {

    public abstract String getString(String key, String fallback);

    public abstract long getLong(String key, long fallback);

    public abstract <T extends Parcelable> ArrayList<T> getParcelableArrayList(String key, ArrayList<T> fallback);

    public abstract <T extends Parcelable> T getParcelable(String key, T fallback);

    public abstract <T extends Serializable> T getSerializable(String key, T fallback);

    public abstract SavedState putString(String key, String string);

    public abstract SavedState putLong(String key, long value);

    public abstract <T extends Parcelable> SavedState putParcelableArrayList(String key, ArrayList<T> list);

    public abstract <T extends Serializable> SavedState putSerializable(String key, T t);

    @Override
    public int describeContents() {
        // 0 declares that the parcelled contents hold no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Postman writes the object with the parceler of its runtime class, so the subclass's
        // fields are what get written.
        Postman.writeToParcel(this, parcel);
    }
}
