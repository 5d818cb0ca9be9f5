/*
 * Stores the counts map of a TicketCounts in a Bundle as a serialized HashMap under "counts" and
 * casts it back when reading.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.Parceler;

import java.util.HashMap;

public final class TicketCounts$$Parceler implements Parceler<TicketCounts> {

  public void writeToParcel(final TicketCounts data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    // The map is copied into a HashMap, so the value read at 1196 always casts to HashMap,
    // whatever Map class the JSON parser set.
    bundle.putSerializable("counts", new HashMap<>(data.counts));
    parcel.writeBundle(bundle);
  }

  public TicketCounts readFromParcel(final Parcel parcel) {
    final TicketCounts data = new TicketCounts();
    final Bundle bundle = parcel.readBundle();
    data.counts = (HashMap<String, Integer>) bundle.getSerializable("counts");
    return data;
  }

  public TicketCounts[] newArray(final int length) {
    return new TicketCounts[length];
  }
}
