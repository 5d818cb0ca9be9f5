package com.bravenix.pmkino3.views.stats.sales;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

/**
 * Sales figures of a date range as the server sums them up.
 */
@JsonObject
public class StatisticsModel {
  @JsonField float ticketRevenue;
  @JsonField float oldBookingRevenue;
  @JsonField float newBookingRevenue;
  @JsonField float concessionRevenue;
  @JsonField int reservationCount;
  @JsonField int paymentCount;
  @JsonField int oldBookingCount;
  @JsonField int newBookingCount;

  public int getTotalTicketCount() {
    // Reservations and payments each count as tickets. The booking counts are not added.
    return reservationCount + paymentCount;
  }

  /**
   * Concession revenue per ticket, 0 when no tickets were sold.
   */
  public float getPerCapitaAmount() {
    int tickets = getTotalTicketCount();
    // The int count is promoted to float. For example, 90.0 over 30 tickets gives 3.0.
    return tickets > 0 ? concessionRevenue / tickets : 0;
  }
}
