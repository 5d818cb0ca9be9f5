/*
 * Model of a ticket purchase for one performance, read from JSON through the LoganSquare-annotated
 * fields and passed on as a Parcelable through Postman. The Builder fills one instance from a
 * checked-out Reservation, the Cinema and the payment method, then sets price, user id and order
 * time. isExpired compares the current time with the performance start plus the movie length.
 */
package com.bravenix.pmkino3.models;

import android.os.Parcelable;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;
import com.bravenix.pmkino3.utils.Time;
import com.workday.postman.Postman;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZonedDateTime;

/**
 * Tickets for one performance, bought or reserved. ticketId is what the ticket's code shows;
 * price is the ticket price; the purchase expires when the movie is over (start plus movieLength
 * minutes).
 */
@JsonObject
public class Tickets extends Purchase {

  /**
   * Parceling goes through the Postman library; the fields are package-private, so
   * Tickets$$Parceler in this package can read and set them.
   */
  public static final Parcelable.Creator<Tickets> CREATOR = Postman.getCreator(Tickets.class);

  @JsonField
  String movieTitle;

  @JsonField
  String moviePosterUrl;

  @JsonField
  int movieLength;

  @JsonField
  String performanceId;

  @JsonField
  ZonedDateTime performanceStart;

  @JsonField(typeConverter = PerformanceType.Converter.class)
  PerformanceType performanceType;

  @JsonField
  String theatreName;

  @JsonField
  List<Seat> seats;

  @JsonField
  float price;

  @JsonField(typeConverter = CartType.Converter.class)
  CartType method;

  @JsonField
  String ticketId;

  @JsonField
  long userId;

  @JsonField
  String cinemaId;

  public static Builder newBuilder() {
    return new Builder();
  }

  public String getMovieTitle() {
    return movieTitle;
  }

  public int getMovieLength() {
    return movieLength;
  }

  public ZonedDateTime getPerformanceStart() {
    return performanceStart;
  }

  public String getTheatreName() {
    return theatreName;
  }

  public List<Seat> getSeats() {
    // This never returns null. Tickets parcelled without seats comes back with null seats and gets
    // an empty list here.
    return seats != null ? seats : Collections.emptyList();
  }

  public String getTicketId() {
    return ticketId;
  }

  public long getUserId() {
    return userId;
  }

  @Override
  public boolean isExpired() {
    // A null start never expires. Example: start at 20:00 with movieLength 120 is expired from
    // 22:00 on; a negative length counts as 0, so the tickets expire right after the start.
    return performanceStart != null
        && Time.zonedDateTimeNow().isAfter(performanceStart.plusMinutes(Math.max(0, movieLength)));
  }

  public static final class Builder {

    /**
     * Every setter writes into this single instance, so build returns the same object each time,
     * and setters called afterwards change tickets already built.
     */
    private final Tickets tickets = new Tickets();

    Builder() {
    }

    public Builder orderTime(final LocalDateTime orderTime) {
      tickets.orderTime = orderTime;
      return this;
    }

    /**
     * Takes over the checked-out reservation: its seats, movie, performance, ticket id and cancel
     * url, and whether it was bought; the purchase id is the ticket id, else the reservation name.
     */
    public Builder reservation(final Reservation reservation, final Cinema cinema, final CartType method) {
      // Unbought reservations have no ticket id, so their purchase id falls back to the
      // reservation name.
      tickets.id = reservation.getTicketId() != null ? reservation.getTicketId() : reservation.getReservationName();
      tickets.ticketId = reservation.getTicketId();
      tickets.reservationName = reservation.getReservationName();
      tickets.cancelUrl = reservation.getCancelUrl();
      tickets.bought = reservation.getBought();
      tickets.movieTitle = reservation.getMovieTitle();
      tickets.moviePosterUrl = reservation.getMoviePosterUrl();
      final Performance performance = reservation.getPerformance();
      // Without a performance, performanceId, start, type and theatre stay null, and isExpired
      // then reports false.
      if (performance != null) {
        tickets.performanceId = performance.getId();
        tickets.performanceStart = performance.getStartTime();
        tickets.performanceType = performance.getType();
        tickets.theatreName = performance.getTheatreName();
      }
      // The seats are copied into a new list so that later changes to the reservation's list do
      // not reach the tickets; null becomes an empty list.
      tickets.seats = reservation.getSeats() != null ? new ArrayList<>(reservation.getSeats()) : new ArrayList<>();
      tickets.method = method;
      // cinema must not be null, or getId throws.
      tickets.cinemaId = cinema.getId();
      return this;
    }

    public Builder price(final float price) {
      tickets.price = price;
      return this;
    }

    public Builder userId(final long userId) {
      tickets.userId = userId;
      return this;
    }

    public Tickets build() {
      return tickets;
    }
  }
}
