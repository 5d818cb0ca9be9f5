/*
 * Packs a PerformanceAttr into a Parcel as one Bundle keyed by field name and unpacks it into a
 * new instance; readFromParcel must use the same keys as writeToParcel.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class PerformanceAttr$$Parceler implements Parceler<PerformanceAttr> {

  public void writeToParcel(final PerformanceAttr data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putInt("id", data.id);
    bundle.putString("name", data.name);
    parcel.writeBundle(bundle);
  }

  public PerformanceAttr readFromParcel(final Parcel parcel) {
    final PerformanceAttr data = new PerformanceAttr();
    final Bundle bundle = parcel.readBundle();
    // A missing "id" key reads back as 0, and a missing "name" reads back as null.
    data.id = bundle.getInt("id");
    data.name = bundle.getString("name");
    return data;
  }

  public PerformanceAttr[] newArray(final int length) {
    return new PerformanceAttr[length];
  }
}
