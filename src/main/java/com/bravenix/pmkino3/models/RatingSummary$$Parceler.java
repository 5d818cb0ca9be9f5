/*
 * Writes the single float average of a RatingSummary into a Bundle under "average" and reads it
 * back into a new instance.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class RatingSummary$$Parceler implements Parceler<RatingSummary> {

  public void writeToParcel(final RatingSummary data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putFloat("average", data.average);
    parcel.writeBundle(bundle);
  }

  public RatingSummary readFromParcel(final Parcel parcel) {
    final RatingSummary data = new RatingSummary();
    final Bundle bundle = parcel.readBundle();
    // If the key is missing, getFloat returns 0.0, so an unset average reads back as 0.
    data.average = bundle.getFloat("average");
    return data;
  }

  public RatingSummary[] newArray(final int length) {
    return new RatingSummary[length];
  }
}
