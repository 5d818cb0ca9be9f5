package com.bravenix.pmkino3.models;

/**
 * How concessions reach a seat's guest: not at all, delivered to the seat, or picked up at the
 * fast lane.
 */
public enum ConcessionOption {
  NONE, SEAT_DELIVERY, FASTLANE;

  /**
   * JSON carries the constant name, e.g. "SEAT_DELIVERY".
   */
  public static final class Converter extends JsonEnumConverter<ConcessionOption> {
    public Converter() {
      super(ConcessionOption.class);
    }
  }
}
