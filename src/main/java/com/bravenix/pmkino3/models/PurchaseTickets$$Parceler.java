/*
 * Stores a PurchaseTickets in a Parcel by packing its fields into one Bundle keyed by field name,
 * and rebuilds it by reading the same keys back. Enums are stored as constant names and the cancel
 * deadline as a Serializable. The nested performance and counts go in as Parcelables, and the
 * seats go through CollectionBundler.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.CollectionBundler;
import com.workday.postman.parceler.Parceler;

import java.util.ArrayList;

import org.threeten.bp.ZonedDateTime;

public final class PurchaseTickets$$Parceler implements Parceler<PurchaseTickets> {

  public void writeToParcel(final PurchaseTickets data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    // A null method writes no key and reads back as null, leaving the field unset.
    if (data.method != null) {
      bundle.putString("method", data.method.name());
    }

    bundle.putString("performanceId", data.performanceId);
    bundle.putLong("performanceStartUtc", data.performanceStartUtc);
    // A threetenbp ZonedDateTime is Serializable, so it is stored directly and cast back when
    // read.
    bundle.putSerializable("cancelEndUtc", data.cancelEndUtc);
    bundle.putInt("movieLength", data.movieLength);
    bundle.putString("theatreId", data.theatreId);
    bundle.putString("theatreName", data.theatreName);
    if (data.performanceType != null) {
      bundle.putString("performanceType", data.performanceType.name());
    }

    bundle.putString("movieName", data.movieName);
    bundle.putString("moviePosterUrl", data.moviePosterUrl);
    bundle.putString("reservationId", data.reservationId);
    bundle.putString("reservationName", data.reservationName);
    bundle.putLong("reservationTimeUtc", data.reservationTimeUtc);
    bundle.putDouble("totalPrice", data.totalPrice);
    bundle.putString("transactionId", data.transactionId);
    bundle.putParcelable("performance", data.performance);
    bundle.putParcelable("counts", data.counts);
    if (data.seats != null) {
      CollectionBundler.writeCollectionToBundle(data.seats, bundle, Seat.class, "seats");
    }

    parcel.writeBundle(bundle);
  }

  public PurchaseTickets readFromParcel(final Parcel parcel) {
    final PurchaseTickets data = new PurchaseTickets();
    final Bundle bundle = parcel.readBundle();
    // The class loader must be set before the Parcelable and Serializable reads so that app
    // classes such as Performance can be found.
    bundle.setClassLoader(PurchaseTickets.class.getClassLoader());
    final String methodTemp = bundle.getString("method");
    if (methodTemp != null) {
      // valueOf throws if the stored name is not a CartType constant.
      data.method = CartType.valueOf(methodTemp);
    }

    data.performanceId = bundle.getString("performanceId");
    // Missing long, int or double keys read back as 0.
    data.performanceStartUtc = bundle.getLong("performanceStartUtc");
    data.cancelEndUtc = (ZonedDateTime) bundle.getSerializable("cancelEndUtc");
    data.movieLength = bundle.getInt("movieLength");
    data.theatreId = bundle.getString("theatreId");
    data.theatreName = bundle.getString("theatreName");
    final String performanceTypeTemp = bundle.getString("performanceType");
    if (performanceTypeTemp != null) {
      data.performanceType = PerformanceType.valueOf(performanceTypeTemp);
    }

    data.movieName = bundle.getString("movieName");
    data.moviePosterUrl = bundle.getString("moviePosterUrl");
    data.reservationId = bundle.getString("reservationId");
    data.reservationName = bundle.getString("reservationName");
    data.reservationTimeUtc = bundle.getLong("reservationTimeUtc");
    data.totalPrice = bundle.getDouble("totalPrice");
    data.transactionId = bundle.getString("transactionId");
    // A null Performance or TicketCounts written with putParcelable reads back as null.
    data.performance = (Performance) bundle.getParcelable("performance");
    data.counts = (TicketCounts) bundle.getParcelable("counts");
    // seats stays null after reading unless a list was written, because the key only exists for a
    // non-null list.
    if (bundle.containsKey("seats")) {
      data.seats = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.seats, bundle, Seat.class, "seats");
    }

    return data;
  }

  public PurchaseTickets[] newArray(final int length) {
    return new PurchaseTickets[length];
  }
}
