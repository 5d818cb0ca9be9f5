// Stand-in for Postman (not served): writes one class's fields to a Parcel and reads them back (the committed X$$Parceler classes implement it).
package com.workday.postman.parceler;

import android.os.Parcel;

public interface Parceler<T> {
    void writeToParcel(T data, Parcel parcel);

    T readFromParcel(Parcel parcel);

    T[] newArray(int length);
}
