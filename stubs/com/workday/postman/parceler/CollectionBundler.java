// Stand-in for Postman (not served): puts a collection of Strings, Parcelables or Serializables into a Bundle and reads it back.
package com.workday.postman.parceler;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;

public final class CollectionBundler {

    private CollectionBundler() {
    }

    public static <T> void writeCollectionToBundle(Collection<T> collection, Bundle bundle, Class<T> itemClass, String key) {
        if (itemClass == String.class) {
            ArrayList<String> list = new ArrayList<>();
            for (T item : collection) list.add((String) item);
            bundle.putStringArrayList(key, list);
        } else if (Parcelable.class.isAssignableFrom(itemClass)) {
            ArrayList<Parcelable> list = new ArrayList<>();
            for (T item : collection) list.add((Parcelable) item);
            bundle.putParcelableArrayList(key, list);
        } else if (Serializable.class.isAssignableFrom(itemClass)) {
            bundle.putSerializable(key, new ArrayList<>(collection));
        } else {
            throw new IllegalArgumentException("Cannot bundle items of " + itemClass.getName());
        }
    }

    /** Adds the items stored under key to collection (nothing when the key is absent). */
    @SuppressWarnings("unchecked")
    public static <T> void readCollectionFromBundle(Collection<T> collection, Bundle bundle, Class<T> itemClass, String key) {
        Collection<?> items;
        if (itemClass == String.class) {
            items = bundle.getStringArrayList(key);
        } else if (Parcelable.class.isAssignableFrom(itemClass)) {
            items = bundle.getParcelableArrayList(key);
        } else {
            items = (Collection<?>) bundle.getSerializable(key);
        }
        if (items == null) return;
        for (Object item : items) collection.add(itemClass.cast(item));
    }
}
