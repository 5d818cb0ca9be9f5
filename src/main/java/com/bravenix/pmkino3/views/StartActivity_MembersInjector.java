/*
 * Injects a StartActivity's router by assigning the field directly, so that field must stay
 * non-private.
 */
package com.bravenix.pmkino3.views;

import com.bravenix.pmkino3.controllers.router.StartRedirectRouter;

public final class StartActivity_MembersInjector {

  public static void injectStartRedirectRouter(StartActivity instance,
      StartRedirectRouter startRedirectRouter) {
    instance.startRedirectRouter = startRedirectRouter;
  }
}
