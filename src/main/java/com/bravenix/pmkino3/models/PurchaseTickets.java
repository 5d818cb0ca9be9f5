/*
 * Holds a ticket purchase as plain package-private fields with no JSON annotations or accessors,
 * so other classes in this package read and write them directly. Its only behaviour is parceling,
 * and CREATOR and writeToParcel both hand it to Postman.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.workday.postman.Postman;

import java.util.List;

import org.threeten.bp.ZonedDateTime;

/**
 * Tickets in the form older app versions kept them; times are epoch milliseconds in UTC.
 */
public class PurchaseTickets implements Parcelable {

  public static final Parcelable.Creator<PurchaseTickets> CREATOR = Postman.getCreator(PurchaseTickets.class);

  CartType method;
  String performanceId;
  long performanceStartUtc;
  /**
   * Unlike the epoch-millisecond long fields, this cancel deadline is kept as a ZonedDateTime.
   */
  ZonedDateTime cancelEndUtc;
  int movieLength;
  String theatreId;
  String theatreName;
  PerformanceType performanceType;
  String movieName;
  String moviePosterUrl;
  String reservationId;
  String reservationName;
  long reservationTimeUtc;
  double totalPrice;
  String transactionId;
  Performance performance;
  TicketCounts counts;
  List<Seat> seats;

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    Postman.writeToParcel(this, parcel);
  }
}
