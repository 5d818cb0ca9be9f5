package com.bravenix.pmkino3.models;

import java.io.Serializable;

import org.threeten.bp.LocalDate;

/**
 * The days from start to end, both included, whose performances are shown.
 */
public final class TimeRange implements Serializable {

  private final LocalDate start;
  private final LocalDate end;

  public TimeRange(final LocalDate start, final LocalDate end) {
    this.start = start;
    this.end = end;
  }

  /**
   * Both ends count: a range from one day to the same day contains that day. date must not be
   * null.
   */
  public boolean contains(final LocalDate date) {
    return !date.isBefore(start) && !date.isAfter(end);
  }
}
