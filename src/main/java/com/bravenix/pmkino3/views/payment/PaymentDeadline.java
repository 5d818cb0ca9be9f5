package com.bravenix.pmkino3.views.payment;

import com.bravenix.pmkino3.utils.Time;

import java.io.Serializable;

import org.threeten.bp.Duration;
import org.threeten.bp.ZonedDateTime;

/**
 * When the reservation being paid runs out; the payment screen closes then.
 */
public final class PaymentDeadline implements Serializable {

  private final ZonedDateTime deadline;

  public PaymentDeadline(ZonedDateTime deadline) {
    this.deadline = deadline;
  }

  /**
   * Milliseconds left until the deadline, 0 once it has passed.
   */
  public long millisLeft() {
    // Recomputed on each call: 90 s ahead gives 90000, and 5 s past gives 0, never negative.
    return Math.max(0, Duration.between(Time.zonedDateTimeNow(), deadline).toMillis());
  }
}
