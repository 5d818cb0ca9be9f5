package com.bravenix.pmkino3.models;

import com.bluelinelabs.logansquare.annotation.JsonField;
import com.bluelinelabs.logansquare.annotation.JsonObject;

import java.io.Serializable;

/**
 * A voucher as the server answers for its code: the amount left on it and whether it may pay for
 * tickets at all (validType).
 */
@JsonObject
public class Voucher implements Serializable {

  @JsonField
  String voucherId;

  @JsonField
  float amount;

  @JsonField
  boolean validType;

  public String getVoucherId() {
    return voucherId;
  }

  public float getAmount() {
    return amount;
  }

  /**
   * Usable for tickets: the right kind of voucher with something left on it.
   */
  public boolean isValid() {
    return validType && amount > 0;
  }

  /**
   * True only when the voucher does not cover the whole price. Price 10 with amount 10 gives
   * false.
   */
  public boolean hasRemainingAmountToPay(final float price) {
    return price > amount;
  }

  /**
   * What is left to pay for the price after the voucher, never below zero.
   */
  public float remainingPriceToPay(final float price) {
    // Price 12.5 with 5 left gives 7.5; price 4 with 5 left gives 0, not -1.
    return Math.max(0f, price - amount);
  }
}
