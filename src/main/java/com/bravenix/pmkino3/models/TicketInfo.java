/*
 * Immutable summary of a ticket purchase: movie title, zoned performance start, theatre name and
 * the seats as one ready-made text. The constructor stores its arguments without checks, so any of
 * them may be null, and each getter returns its value as is.
 */
package com.bravenix.pmkino3.models;

import org.threeten.bp.ZonedDateTime;

/**
 * What a ticket purchase's overview tells: the movie, when and where, and the seats.
 */
public final class TicketInfo {

  private final String movieTitle;
  private final ZonedDateTime performanceStart;
  private final String theatreName;
  /**
   * The seats arrive already joined into one string rather than a list of seats.
   */
  private final String seats;

  public TicketInfo(final String movieTitle, final ZonedDateTime performanceStart,
      final String theatreName, final String seats) {
    this.movieTitle = movieTitle;
    this.performanceStart = performanceStart;
    this.theatreName = theatreName;
    this.seats = seats;
  }

  public String getMovieTitle() {
    return movieTitle;
  }

  public ZonedDateTime getPerformanceStart() {
    return performanceStart;
  }

  public String getTheatreName() {
    return theatreName;
  }

  public String getSeats() {
    return seats;
  }
}
