/*
 * Sets BaseFragment's injected logger and cinema info provider by direct assignment, one static
 * method per field, so both fields must stay non-private.
 */
package com.bravenix.pmkino3.views.base;

import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.log.Logger;

public final class BaseFragment_MembersInjector {

  public static void injectLogger(BaseFragment instance, Logger logger) {
    instance.logger = logger;
  }

  public static void injectCinemaInfoProvider(BaseFragment instance,
      CinemaInfoProvider cinemaInfoProvider) {
    instance.cinemaInfoProvider = cinemaInfoProvider;
  }
}
