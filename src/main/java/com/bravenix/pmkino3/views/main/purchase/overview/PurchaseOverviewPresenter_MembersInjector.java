/*
 * Sets the presenter's FeatureManager field directly, which is why that field is not private.
 */
package com.bravenix.pmkino3.views.main.purchase.overview;

import com.bravenix.pmkino3.controllers.feature.FeatureManager;

public final class PurchaseOverviewPresenter_MembersInjector {
  public static void injectFeatureManager(PurchaseOverviewPresenter instance, FeatureManager featureManager) {
    instance.featureManager = featureManager;
  }
}
