package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.util.Collections;
import java.util.Map;

/**
 * A performance fetched on its own, with what booking it needs: its seat types (by id) with free
 * seats and prices, whether it can be reserved and bought, and how many tickets one user may
 * reserve.
 */
@JsonObject
public class SinglePerformance extends Performance {

  @JsonField
  Map<String, SeatType> seatTypes;

  @JsonField
  boolean reservable;

  @JsonField
  boolean purchasable;

  /**
   * Stays 0 when the JSON omits it.
   */
  @JsonField
  int reservationLimit;

  public Map<String, SeatType> getSeatTypes() {
    // Never null: an absent JSON field gives an empty map.
    return seatTypes != null ? seatTypes : Collections.emptyMap();
  }

  public boolean isReservable() {
    return reservable;
  }

  public boolean isPurchasable() {
    return purchasable;
  }

  public int getReservationLimit() {
    return reservationLimit;
  }
}
