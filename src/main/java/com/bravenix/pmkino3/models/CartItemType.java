package com.bravenix.pmkino3.models;

/**
 * What a cart item pays for.
 */
public enum CartItemType {
  PAY_FOR_TICKETS, DEPOSIT_INTO_CUSTOMERCARD;

  /**
   * JSON carries the constant name, e.g. "PAY_FOR_TICKETS".
   */
  public static final class Converter extends JsonEnumConverter<CartItemType> {
    public Converter() {
      super(CartItemType.class);
    }
  }
}
