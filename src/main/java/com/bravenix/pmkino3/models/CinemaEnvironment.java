package com.bravenix.pmkino3.models;

/**
 * The server environment a cinema runs in; its lowercased name starts the push topics.
 */
public enum CinemaEnvironment {
  PROD, TEST;

  /**
   * Any string other than "PROD" or "TEST" throws when read.
   */
  public static final class Converter extends JsonEnumConverter<CinemaEnvironment> {
    public Converter() {
      super(CinemaEnvironment.class);
    }
  }
}
