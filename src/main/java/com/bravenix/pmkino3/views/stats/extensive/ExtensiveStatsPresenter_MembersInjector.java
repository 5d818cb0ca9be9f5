/*
 * Sets the presenter's cinemaInfoProvider field to the given provider, with no null check.
 */
package com.bravenix.pmkino3.views.stats.extensive;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;

public final class ExtensiveStatsPresenter_MembersInjector {
  public static void injectCinemaInfoProvider(
      ExtensiveStatsPresenter instance, CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
