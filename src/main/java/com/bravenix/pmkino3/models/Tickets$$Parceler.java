/*
 * Writes a Tickets object into a Parcel and reads it back for the Postman creator that Tickets
 * exposes. writeToParcel packs each field into one Bundle under a key named after the field and
 * writes that Bundle. readFromParcel reads the Bundle back and fills a new Tickets from the same
 * keys. Both methods must therefore keep the same keys and value types. Enums travel as their
 * constant names, and the seat list goes through CollectionBundler.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.CollectionBundler;
import com.workday.postman.parceler.Parceler;

import java.util.ArrayList;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

public final class Tickets$$Parceler implements Parceler<Tickets> {

  public void writeToParcel(final Tickets data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("id", data.id);
    // Date-times go in as Serializable objects, and readFromParcel casts them back to
    // LocalDateTime or ZonedDateTime.
    bundle.putSerializable("orderTime", data.orderTime);
    bundle.putBoolean("bought", data.bought);
    bundle.putString("reservationName", data.reservationName);
    bundle.putString("cancelUrl", data.cancelUrl);
    bundle.putSerializable("cancelEnd", data.cancelEnd);
    bundle.putBoolean("keepAfterExpiration", data.keepAfterExpiration);
    bundle.putString("movieTitle", data.movieTitle);
    bundle.putString("moviePosterUrl", data.moviePosterUrl);
    bundle.putInt("movieLength", data.movieLength);
    bundle.putString("performanceId", data.performanceId);
    bundle.putSerializable("performanceStart", data.performanceStart);
    // A null enum writes no key, so getString returns null on reading and the field stays null.
    if (data.performanceType != null) {
      bundle.putString("performanceType", data.performanceType.name());
    }

    bundle.putString("theatreName", data.theatreName);
    // Null seats write no "seats" key; the containsKey check on reading then keeps the field null
    // instead of an empty list.
    if (data.seats != null) {
      CollectionBundler.writeCollectionToBundle(data.seats, bundle, Seat.class, "seats");
    }

    bundle.putFloat("price", data.price);
    if (data.method != null) {
      bundle.putString("method", data.method.name());
    }

    bundle.putString("ticketId", data.ticketId);
    bundle.putLong("userId", data.userId);
    bundle.putString("cinemaId", data.cinemaId);
    parcel.writeBundle(bundle);
  }

  public Tickets readFromParcel(final Parcel parcel) {
    final Tickets data = new Tickets();
    final Bundle bundle = parcel.readBundle();
    // The class loader must be set before any get call, so that the Serializable date-times and
    // the Seat entries in the bundle can be resolved.
    bundle.setClassLoader(Tickets.class.getClassLoader());
    data.id = bundle.getString("id");
    data.orderTime = (LocalDateTime) bundle.getSerializable("orderTime");
    data.bought = bundle.getBoolean("bought");
    data.reservationName = bundle.getString("reservationName");
    data.cancelUrl = bundle.getString("cancelUrl");
    data.cancelEnd = (ZonedDateTime) bundle.getSerializable("cancelEnd");
    data.keepAfterExpiration = bundle.getBoolean("keepAfterExpiration");
    data.movieTitle = bundle.getString("movieTitle");
    data.moviePosterUrl = bundle.getString("moviePosterUrl");
    data.movieLength = bundle.getInt("movieLength");
    data.performanceId = bundle.getString("performanceId");
    data.performanceStart = (ZonedDateTime) bundle.getSerializable("performanceStart");
    final String performanceTypeTemp = bundle.getString("performanceType");
    if (performanceTypeTemp != null) {
      // valueOf throws for a name that is not a PerformanceType constant; the names written come
      // from name() of the same enum.
      data.performanceType = PerformanceType.valueOf(performanceTypeTemp);
    }

    data.theatreName = bundle.getString("theatreName");
    if (bundle.containsKey("seats")) {
      // The new list is filled in place by readCollectionFromBundle.
      data.seats = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.seats, bundle, Seat.class, "seats");
    }

    data.price = bundle.getFloat("price");
    final String methodTemp = bundle.getString("method");
    if (methodTemp != null) {
      data.method = CartType.valueOf(methodTemp);
    }

    data.ticketId = bundle.getString("ticketId");
    data.userId = bundle.getLong("userId");
    data.cinemaId = bundle.getString("cinemaId");
    return data;
  }

  public Tickets[] newArray(final int length) {
    return new Tickets[length];
  }
}
