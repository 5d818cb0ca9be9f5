// Stand-in for Postman (not served): finds a class's generated `<binary name>$$Parceler` and uses it as its Parcelable creator and writer.
package com.workday.postman;

import android.os.Parcel;
import android.os.Parcelable;

import com.workday.postman.parceler.Parceler;

import java.util.HashMap;
import java.util.Map;

public final class Postman {

    private static final Map<Class<?>, Parceler<?>> PARCELERS = new HashMap<>();

    private Postman() {
    }

    /** The parceler is looked up on first use, so a class's static CREATOR field never fails. */
    public static <T> Parcelable.Creator<T> getCreator(final Class<T> type) {
        return new Parcelable.Creator<T>() {
            @Override public T createFromParcel(Parcel source) {
                return getParceler(type).readFromParcel(source);
            }

            @Override public T[] newArray(int size) {
                return getParceler(type).newArray(size);
            }
        };
    }

    @SuppressWarnings("unchecked")
    public static <T> void writeToParcel(T data, Parcel parcel) {
        getParceler((Class<T>) data.getClass()).writeToParcel(data, parcel);
    }

    @SuppressWarnings("unchecked")
    private static synchronized <T> Parceler<T> getParceler(Class<T> type) {
        Parceler<?> parceler = PARCELERS.get(type);
        if (parceler == null) {
            String name = type.getName() + "$$Parceler";
            try {
                parceler = (Parceler<?>) Class.forName(name, true, type.getClassLoader())
                        .getDeclaredConstructor().newInstance();
            } catch (ReflectiveOperationException e) {
                throw new IllegalStateException("No Postman parceler " + name, e);
            }
            PARCELERS.put(type, parceler);
        }
        return (Parceler<T>) parceler;
    }
}
