/*
 * Postman parceler for Performance. Each field goes into one Bundle keyed by its field name, and
 * that Bundle is the whole parcel content. type and attributes are written only when non-null and
 * read only when their key is present. A null type or attribute list therefore comes back as null.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.CollectionBundler;
import com.workday.postman.parceler.Parceler;

import java.util.ArrayList;

import org.threeten.bp.ZonedDateTime;

public final class Performance$$Parceler implements Parceler<Performance> {

  public void writeToParcel(final Performance data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("id", data.id);
    // ZonedDateTime travels through Java serialization, so reading it back needs a class loader
    // that knows it.
    bundle.putSerializable("startTime", data.startTime);
    bundle.putString("theatreId", data.theatreId);
    bundle.putString("theatreName", data.theatreName);
    if (data.type != null) {
      // The enum travels by name and is restored with valueOf, so the stored name must still match
      // a PerformanceType constant.
      bundle.putString("type", data.type.name());
    }

    if (data.attributes != null) {
      CollectionBundler.writeCollectionToBundle(data.attributes, bundle, PerformanceAttr.class, "attributes");
    }

    bundle.putInt("freeSeats", data.freeSeats);
    parcel.writeBundle(bundle);
  }

  public Performance readFromParcel(final Parcel parcel) {
    final Performance data = new Performance();
    final Bundle bundle = parcel.readBundle();
    // Set before any getSerializable so the bundle can resolve classes such as ZonedDateTime and
    // PerformanceAttr.
    bundle.setClassLoader(Performance.class.getClassLoader());
    data.id = bundle.getString("id");
    data.startTime = (ZonedDateTime) bundle.getSerializable("startTime");
    data.theatreId = bundle.getString("theatreId");
    data.theatreName = bundle.getString("theatreName");
    final String typeTemp = bundle.getString("type");
    if (typeTemp != null) {
      data.type = PerformanceType.valueOf(typeTemp);
    }

    if (bundle.containsKey("attributes")) {
      // A raw list that the bundler fills in place.
      data.attributes = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.attributes, bundle, PerformanceAttr.class, "attributes");
    }

    // freeSeats is always written, so it reads back as stored; a missing key would give 0.
    data.freeSeats = bundle.getInt("freeSeats");
    return data;
  }

  public Performance[] newArray(final int length) {
    return new Performance[length];
  }
}
