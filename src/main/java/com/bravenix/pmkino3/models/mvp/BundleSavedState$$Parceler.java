/*
 * Parcels a BundleSavedState by wrapping its inner Bundle under the key "bundle" in an outer
 * Bundle. Reading unwraps that key into a new instance.
 */
package com.bravenix.pmkino3.models.mvp;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class BundleSavedState$$Parceler implements Parceler<BundleSavedState> {

  public void writeToParcel(final BundleSavedState data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    // A null inner bundle is stored as null and read back as null.
    bundle.putBundle("bundle", data.bundle);
    parcel.writeBundle(bundle);
  }

  public BundleSavedState readFromParcel(final Parcel parcel) {
    final BundleSavedState data = new BundleSavedState();
    final Bundle bundle = parcel.readBundle();
    // The saved values may be app classes, so the app's class loader reads them.
    bundle.setClassLoader(BundleSavedState.class.getClassLoader());
    data.bundle = bundle.getBundle("bundle");
    return data;
  }

  public BundleSavedState[] newArray(final int length) {
    return new BundleSavedState[length];
  }
}
