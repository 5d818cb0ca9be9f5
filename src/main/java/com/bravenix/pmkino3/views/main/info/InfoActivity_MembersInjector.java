/*
 * Assigns the two injected dependencies of an InfoActivity directly; this works because the helper
 * is in the same package as the package-private fields.
 */
package com.bravenix.pmkino3.views.main.info;

import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.rules.CinemaRuleProvider;

public final class InfoActivity_MembersInjector {
  public static void injectCinemaRuleProvider(InfoActivity instance,
      CinemaRuleProvider cinemaRuleProvider) {
    instance.cinemaRuleProvider = cinemaRuleProvider;
  }

  public static void injectFeatureManager(InfoActivity instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
