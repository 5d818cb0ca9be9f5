/*
 * Assigns the injected CinemaInfoProvider into the package-visible field of CustomerCardDeposit.
 */
package com.bravenix.pmkino3.ui.dialog;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;

public final class CustomerCardDeposit_MembersInjector {
  public static void injectCinemaInfoProvider(
      CustomerCardDeposit instance, CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
