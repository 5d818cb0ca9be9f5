/*
 * Writes a ConcessionBookingSuccess's message into a Bundle and stores the Bundle in the parcel,
 * then reads it back the same way. A field added to the success type needs matching code under one
 * key in both methods.
 */
package com.bravenix.pmkino3.models.web;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class ConcessionBookingSuccess$$Parceler implements Parceler<ConcessionBookingSuccess> {

  public void writeToParcel(final ConcessionBookingSuccess data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("message", data.message);
    parcel.writeBundle(bundle);
  }

  public ConcessionBookingSuccess readFromParcel(final Parcel parcel) {
    final ConcessionBookingSuccess data = new ConcessionBookingSuccess();
    final Bundle bundle = parcel.readBundle();
    data.message = bundle.getString("message");
    return data;
  }

  public ConcessionBookingSuccess[] newArray(final int length) {
    return new ConcessionBookingSuccess[length];
  }
}
