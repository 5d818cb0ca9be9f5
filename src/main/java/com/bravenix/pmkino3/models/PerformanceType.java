package com.bravenix.pmkino3.models;

/**
 * How seats are given: chosen on the seat plan, assigned by the cinema for the ticket counts, or
 * free seating without seat numbers.
 */
public enum PerformanceType {
  CHOOSE, ASSIGNED, FREE;

  /**
   * Named as typeConverter on Performance.type, where the JSON value becomes this enum.
   */
  public static final class Converter extends JsonEnumConverter<PerformanceType> {
    public Converter() {
      super(PerformanceType.class);
    }
  }
}
