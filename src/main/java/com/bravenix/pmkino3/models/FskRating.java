package com.bravenix.pmkino3.models;

/**
 * German age rating (FSK) of a movie.
 */
public enum FskRating {
  /**
   * -1 sits below every real age, so FSK_UNKNOWN is lowest by value.
   */
  FSK_0(0), FSK_6(6), FSK_12(12), FSK_16(16), FSK_18(18), FSK_UNKNOWN(-1);

  private final int value;

  FskRating(final int value) {
    this.value = value;
  }

  /**
   * The minimum age, or -1 when unknown.
   */
  public int getValue() {
    return value;
  }

  public static final class Converter extends JsonEnumConverter<FskRating> {
    public Converter() {
      super(FskRating.class);
    }
  }
}
