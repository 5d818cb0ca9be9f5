/*
 * Chooses the start screen in a fixed order: onboarding until the intro was shown, then the main
 * screen. In a multi-cinema app with no cinema chosen yet it returns empty and leaves the choice
 * to the caller; the launch extras and context are not consulted.
 */
package com.bravenix.pmkino3.controllers.router;

import android.content.Context;
import android.os.Bundle;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.models.Routing;
import com.bravenix.pmkino3.views.main.MainActivity;
import com.bravenix.pmkino3.views.onboarding.OnboardingActivity;

/**
 * The intro comes first until it was shown once; then the main screen, which needs a cinema in a
 * multi-cinema app.
 */
public class DefaultRedirectRouter implements StartRedirectRouter {

    protected final Storage storage;
    protected final FeatureManager config;
    protected final CinemaInfoProvider cInfoProvider;

    public DefaultRedirectRouter(Storage storage, FeatureManager config, CinemaInfoProvider cInfoProvider) {
        this.storage = storage;
        this.config = config;
        this.cInfoProvider = cInfoProvider;
    }

    @Override
    public Optional<Routing> createImmediate(Context ctx, Bundle params) {
        if (!storage.wasIntroShowcaseDisplayed()) {
            return Optional.of(Routing.create(OnboardingActivity.class));
        }
        // Checked only after the intro test, so a first start always goes to onboarding even when
        // no cinema is chosen.
        if (config.isMultiCinemaApp() && !cInfoProvider.getCinema().isPresent()) {
            return Optional.empty();
        }
        return Optional.of(Routing.create(MainActivity.class));
    }
}
