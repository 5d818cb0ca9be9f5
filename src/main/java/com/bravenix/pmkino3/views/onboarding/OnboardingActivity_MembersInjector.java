/*
 * Assigns the Storage argument straight to the activity's non-private storage field.
 */
package com.bravenix.pmkino3.views.onboarding;

import com.bravenix.pmkino3.controllers.storage.Storage;

public final class OnboardingActivity_MembersInjector {

  public static void injectStorage(OnboardingActivity instance, Storage storage) {
    instance.storage = storage;
  }
}
