/*
 * Writes a ConcessionBookingError's message into a Bundle and stores the Bundle in the parcel,
 * then reads it back the same way. Any field added to the error must be handled in both methods
 * under the same key.
 */
package com.bravenix.pmkino3.models.web;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class ConcessionBookingError$$Parceler implements Parceler<ConcessionBookingError> {

  public void writeToParcel(final ConcessionBookingError data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("message", data.message);
    parcel.writeBundle(bundle);
  }

  public ConcessionBookingError readFromParcel(final Parcel parcel) {
    final ConcessionBookingError data = new ConcessionBookingError();
    final Bundle bundle = parcel.readBundle();
    data.message = bundle.getString("message");
    return data;
  }

  public ConcessionBookingError[] newArray(final int length) {
    return new ConcessionBookingError[length];
  }
}
