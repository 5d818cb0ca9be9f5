package com.bravenix.pmkino3.models.event;

import com.bravenix.pmkino3.models.Cinema;

/**
 * Another cinema became the current one; null when none is selected any more.
 */
public final class SwitchCinemas {
  private final Cinema cinema;

  public SwitchCinemas(final Cinema cinema) {
    this.cinema = cinema;
  }

  /**
   * May be null; callers must check before using it.
   */
  public Cinema getCinema() {
    return cinema;
  }
}
