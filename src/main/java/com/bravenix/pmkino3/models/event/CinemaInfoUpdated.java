package com.bravenix.pmkino3.models.event;

import com.bravenix.pmkino3.models.Cinema;

/**
 * The current cinema's data was stored again (it may be the same cinema with new data).
 */
public final class CinemaInfoUpdated {
  private final Cinema cinema;

  /**
   * Stored as given; nothing here checks it for null.
   */
  public CinemaInfoUpdated(final Cinema cinema) {
    this.cinema = cinema;
  }

  public Cinema getCinema() {
    return cinema;
  }
}
