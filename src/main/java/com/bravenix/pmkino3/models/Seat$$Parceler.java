/*
 * Moves a Seat through a Parcel as one Bundle. The string and boolean fields are stored under
 * their names, and the concessionOption enum is stored as its constant name. readFromParcel
 * mirrors each key into a new Seat.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

public final class Seat$$Parceler implements Parceler<Seat> {

  public void writeToParcel(final Seat data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("id", data.id);
    bundle.putString("name", data.name);
    bundle.putString("ticketId", data.ticketId);
    bundle.putString("seatTypeId", data.seatTypeId);
    bundle.putString("priceGroupId", data.priceGroupId);
    bundle.putBoolean("concession", data.concession);
    // The enum is stored by name() and only when it is set, so a null option writes no key at all.
    if (data.concessionOption != null) {
      bundle.putString("concessionOption", data.concessionOption.name());
    }

    parcel.writeBundle(bundle);
  }

  public Seat readFromParcel(final Parcel parcel) {
    final Seat data = new Seat();
    final Bundle bundle = parcel.readBundle();
    data.id = bundle.getString("id");
    data.name = bundle.getString("name");
    data.ticketId = bundle.getString("ticketId");
    data.seatTypeId = bundle.getString("seatTypeId");
    data.priceGroupId = bundle.getString("priceGroupId");
    data.concession = bundle.getBoolean("concession");
    final String concessionOptionTemp = bundle.getString("concessionOption");
    // A missing key leaves the option null; otherwise valueOf maps the stored name back to the
    // same constant, and it throws IllegalArgumentException for a name the enum lacks.
    if (concessionOptionTemp != null) {
      data.concessionOption = ConcessionOption.valueOf(concessionOptionTemp);
    }

    return data;
  }

  public Seat[] newArray(final int length) {
    return new Seat[length];
  }
}
