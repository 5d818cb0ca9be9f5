package com.bravenix.pmkino3.models.payment;

/**
 * Whether a payment page's url means the payment failed (abort) or the page goes on (proceed).
 */
public final class FailureDetectionResult {

  /**
   * abort() and proceed() always hand out these two shared instances, so results can also be
   * compared with ==.
   */
  private static final FailureDetectionResult ABORT = new FailureDetectionResult(true);
  private static final FailureDetectionResult PROCEED = new FailureDetectionResult(false);

  private final boolean abort;

  /**
   * Private so that the two constants are the only instances.
   */
  private FailureDetectionResult(final boolean abort) {
    this.abort = abort;
  }

  public static FailureDetectionResult abort() {
    return ABORT;
  }

  public static FailureDetectionResult proceed() {
    return PROCEED;
  }

  public boolean isAbort() {
    return abort;
  }
}
