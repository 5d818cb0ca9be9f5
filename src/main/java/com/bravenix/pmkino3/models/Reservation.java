package com.bravenix.pmkino3.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.workday.postman.Postman;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

import org.threeten.bp.ZonedDateTime;

/**
 * Seats held for the user until reservationDeadline (ISO-8601 with offset), identified by
 * reservationName. It carries the movie, the performance, the seats with their seat types and the
 * ticket counts they were chosen for, and the prices. After checkout the ticket id, the cancel url
 * and whether the tickets were bought are set on it.
 */
@JsonObject
public class Reservation implements Parcelable {

  public static final Parcelable.Creator<Reservation> CREATOR = Postman.getCreator(Reservation.class);

  /**
   * Prices of the reservation: ticketPrice is the sum of the seat prices, fee the booking fee
   * added (FEE_POSITIVE) or taken off (FEE_NEGATIVE), total what is to pay, and amount what the
   * tickets' cart item charges apart from the fee.
   */
  @JsonObject
  public static class PriceInfo implements Serializable {
    @JsonField
    float ticketPrice;

    @JsonField
    float amount;

    @JsonField
    float fee;

    @JsonField
    float total;

    @JsonField(typeConverter = FeeType.Converter.class)
    FeeType feeType;

    /**
     * Used when PriceInfo is read from JSON. The fields are taken as sent, and no total is
     * computed here.
     */
    PriceInfo() {
    }

    /**
     * Example with 19.00 and a fee of 1.50: FEE_POSITIVE gives 20.50, FEE_NEGATIVE 17.50, any
     * other fee type (null included) 19.00.
     */
    public PriceInfo(final float ticketPrice, final float fee, final FeeType feeType) {
      this.ticketPrice = ticketPrice;
      // amount starts equal to ticketPrice; the fee never goes into it.
      this.amount = ticketPrice;
      this.fee = fee;
      this.feeType = feeType;
      if (feeType == FeeType.FEE_POSITIVE) {
        total = ticketPrice + fee;
      } else if (feeType == FeeType.FEE_NEGATIVE) {
        // Clamped at zero: a 25.00 fee off 19.00 gives 0, not -6.00.
        total = Math.max(0f, ticketPrice - fee);
      } else {
        total = ticketPrice;
      }
    }

    public float getTicketPrice() {
      return ticketPrice;
    }

    public float getAmount() {
      return amount;
    }

    public float getFee() {
      return fee;
    }

    public float getTotal() {
      return total;
    }

    public FeeType getFeeType() {
      return feeType;
    }
  }

  @JsonField
  String reservationName;

  @JsonField
  String movieTitle;

  @JsonField
  String moviePosterUrl;

  @JsonField
  Performance performance;

  @JsonField
  List<Seat> seats;

  @JsonField
  Map<String, SeatType> seatTypes;

  @JsonField
  TicketCounts ticketCounts;

  @JsonField
  PriceInfo priceInfo;

  @JsonField
  ZonedDateTime reservationDeadline;

  @JsonField
  boolean bought;

  @JsonField
  String ticketId;

  @JsonField
  String cancelUrl;

  public String getReservationName() {
    return reservationName;
  }

  public String getMovieTitle() {
    return movieTitle;
  }

  public String getMoviePosterUrl() {
    return moviePosterUrl;
  }

  public Performance getPerformance() {
    return performance;
  }

  public List<Seat> getSeats() {
    return seats;
  }

  public void setSeats(final List<Seat> seats) {
    this.seats = seats;
  }

  public Map<String, SeatType> getSeatTypes() {
    return seatTypes;
  }

  public TicketCounts getTicketCounts() {
    return ticketCounts;
  }

  public PriceInfo getPriceInfo() {
    return priceInfo;
  }

  public ZonedDateTime getReservationDeadline() {
    return reservationDeadline;
  }

  public void setReservationDeadline(final ZonedDateTime reservationDeadline) {
    this.reservationDeadline = reservationDeadline;
  }

  public boolean getBought() {
    return bought;
  }

  public void setBought(final boolean bought) {
    this.bought = bought;
  }

  public String getTicketId() {
    return ticketId;
  }

  public void setTicketId(final String ticketId) {
    this.ticketId = ticketId;
  }

  public String getCancelUrl() {
    return cancelUrl;
  }

  public void setCancelUrl(final String cancelUrl) {
    this.cancelUrl = cancelUrl;
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(final Parcel parcel, final int flags) {
    // Goes through Reservation$$Parceler, which needs a key written and read for every field added
    // here.
    Postman.writeToParcel(this, parcel);
  }
}
