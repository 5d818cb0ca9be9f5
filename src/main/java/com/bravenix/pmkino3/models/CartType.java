package com.bravenix.pmkino3.models;

/**
 * How a cart is settled: not at all (reservation), by customer card, on the external payment page,
 * by voucher, or by voucher with the rest on the payment page.
 */
public enum CartType {
  NOT_PAID, PAID_CUSTOMER, PAID_EXTERNAL, PAID_VOUCHER, PAID_VOUCHER_AND_EXTERNAL;

  /**
   * JSON carries the constant name, e.g. "PAID_EXTERNAL".
   */
  public static final class Converter extends JsonEnumConverter<CartType> {
    public Converter() {
      super(CartType.class);
    }
  }
}
