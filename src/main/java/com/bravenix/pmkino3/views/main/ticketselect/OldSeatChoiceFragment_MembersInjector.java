/*
 * Injects a CinemaInfoProvider by assigning it directly to the package-visible field of the given
 * OldSeatChoiceFragment.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;

public final class OldSeatChoiceFragment_MembersInjector {
  public static void injectCinemaInfoProvider(OldSeatChoiceFragment instance,
      CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
