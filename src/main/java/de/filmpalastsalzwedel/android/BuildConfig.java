/**
 * Written by hand: the build values that the Android build would generate.
 */
package de.filmpalastsalzwedel.android;

public final class BuildConfig {
  public static final boolean DEBUG = false;
  public static final String APPLICATION_ID = "de.filmpalastsalzwedel.android";
  public static final String BUILD_TYPE = "release";
  public static final String FLAVOR = "filmpalastsaw";
  public static final int VERSION_CODE = 300;
  public static final String VERSION_NAME = "3.0.0";
}
