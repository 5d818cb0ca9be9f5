package com.bravenix.pmkino3.models;

/**
 * Whether a booking fee is charged on top of the tickets, taken off them, or not at all.
 */
public enum FeeType {
  FEE_NONE, FEE_POSITIVE, FEE_NEGATIVE;

  /**
   * JSON carries the constant name, e.g. "FEE_POSITIVE".
   */
  public static final class Converter extends JsonEnumConverter<FeeType> {
    public Converter() {
      super(FeeType.class);
    }
  }
}
