package com.bravenix.pmkino3.models;

/**
 * Facts about this build: its version, the server API version it speaks, and the Android account
 * type its users are stored under.
 */
public final class AppInfo {

  private final String appVersionFull;
  private final String pmkinoClientVersion;
  private final boolean beta;
  private final String accountType;

  /**
   * All four values are fixed at construction; there are no setters.
   */
  public AppInfo(final String appVersionFull, final String pmkinoClientVersion, final boolean beta,
      final String accountType) {
    this.appVersionFull = appVersionFull;
    this.pmkinoClientVersion = pmkinoClientVersion;
    this.beta = beta;
    this.accountType = accountType;
  }

  public String getAppVersionFull() {
    return appVersionFull;
  }

  public String getPmkinoClientVersion() {
    return pmkinoClientVersion;
  }

  public boolean isBeta() {
    return beta;
  }

  public String getAccountType() {
    return accountType;
  }
}
