/*
 * Immutable bundle of what the presenter needs to build the ticket pickers: the starting ticket
 * counts, whether FSK filtering applies, the maximum seat count and the seat types by id.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.TicketCounts;

import java.util.Map;

public final class RequestSetup {
  private final TicketCounts counts;

  private final boolean applyFskFilters;

  private final int maxSeatCount;

  private final Map<String, SeatType> seatTypes;

  public RequestSetup(TicketCounts counts, boolean applyFskFilters, int maxSeatCount, Map<String, SeatType> seatTypes) {
    this.counts = counts;
    this.applyFskFilters = applyFskFilters;
    this.maxSeatCount = maxSeatCount;
    this.seatTypes = seatTypes;
  }

  public Map<String, SeatType> getSeatTypes() {
    return seatTypes;
  }

  public boolean applyFskFilters() {
    return applyFskFilters;
  }

  public int getMaxSeatCount() {
    return maxSeatCount;
  }

  /**
   * May return null, in which case the presenter starts from fresh counts sized by the number of
   * seat types.
   */
  public TicketCounts getInitialCounts() {
    return counts;
  }
}
