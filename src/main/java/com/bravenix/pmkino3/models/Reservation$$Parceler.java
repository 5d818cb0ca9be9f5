/*
 * Flattens a Reservation into one Bundle and back. Strings, booleans and the nested Parcelables
 * Performance and TicketCounts go in directly. The seat list goes through CollectionBundler, while
 * the seat types, price info and deadline go in as Serializable. readFromParcel reverses each step
 * with the same keys, after it sets the class loader so the nested app types can be rebuilt.
 */
package com.bravenix.pmkino3.models;

import android.os.Bundle;
import android.os.Parcel;

import com.workday.postman.parceler.CollectionBundler;
import com.workday.postman.parceler.Parceler;

import java.util.ArrayList;
import java.util.HashMap;

import org.threeten.bp.ZonedDateTime;

public final class Reservation$$Parceler implements Parceler<Reservation> {

  public void writeToParcel(final Reservation data, final Parcel parcel) {
    final Bundle bundle = new Bundle();
    bundle.putString("reservationName", data.reservationName);
    bundle.putString("movieTitle", data.movieTitle);
    bundle.putString("moviePosterUrl", data.moviePosterUrl);
    bundle.putParcelable("performance", data.performance);
    // No "seats" key is written for a null list, so the containsKey check at 545 can tell a null
    // list from an empty one and leave seats null.
    if (data.seats != null) {
      CollectionBundler.writeCollectionToBundle(data.seats, bundle, Seat.class, "seats");
    }

    // Seat types and price info are plain serializable values.
    if (data.seatTypes != null) {
      bundle.putSerializable("seatTypes", new HashMap<>(data.seatTypes));
    }

    bundle.putParcelable("ticketCounts", data.ticketCounts);
    bundle.putSerializable("priceInfo", data.priceInfo);
    bundle.putSerializable("reservationDeadline", data.reservationDeadline);
    bundle.putBoolean("bought", data.bought);
    bundle.putString("ticketId", data.ticketId);
    bundle.putString("cancelUrl", data.cancelUrl);
    parcel.writeBundle(bundle);
  }

  public Reservation readFromParcel(final Parcel parcel) {
    final Reservation data = new Reservation();
    final Bundle bundle = parcel.readBundle();
    // This has to be set before any getParcelable or getSerializable call, so the Bundle can
    // resolve Performance, TicketCounts, SeatType and PriceInfo while unpacking.
    bundle.setClassLoader(Reservation.class.getClassLoader());
    data.reservationName = bundle.getString("reservationName");
    data.movieTitle = bundle.getString("movieTitle");
    data.moviePosterUrl = bundle.getString("moviePosterUrl");
    data.performance = (Performance) bundle.getParcelable("performance");
    if (bundle.containsKey("seats")) {
      // A fresh list is created first because readCollectionFromBundle is given the collection to
      // fill.
      data.seats = new ArrayList();
      CollectionBundler.readCollectionFromBundle(data.seats, bundle, Seat.class, "seats");
    }

    data.seatTypes = (HashMap<String, SeatType>) bundle.getSerializable("seatTypes");
    data.ticketCounts = (TicketCounts) bundle.getParcelable("ticketCounts");
    // PriceInfo implements Serializable rather than Parcelable, which is why it travels with
    // putSerializable.
    data.priceInfo = (Reservation.PriceInfo) bundle.getSerializable("priceInfo");
    data.reservationDeadline = (ZonedDateTime) bundle.getSerializable("reservationDeadline");
    data.bought = bundle.getBoolean("bought");
    data.ticketId = bundle.getString("ticketId");
    data.cancelUrl = bundle.getString("cancelUrl");
    return data;
  }

  public Reservation[] newArray(final int length) {
    return new Reservation[length];
  }
}
