/*
 * Injects a CinemaInfoProvider by assigning it directly to the package-visible field of the given
 * TicketSelectPresenter.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;

public final class TicketSelectPresenter_MembersInjector {
  public static void injectCinemaInfoProvider(TicketSelectPresenter instance,
      CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
