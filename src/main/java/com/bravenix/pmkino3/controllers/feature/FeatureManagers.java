/*
 * Factory whose create returns a new BuildConfigFeatureManager for the given app on every call.
 */
package com.bravenix.pmkino3.controllers.feature;

import com.bravenix.pmkino3.Pmkino3App;

public final class FeatureManagers {

    public static FeatureManager create(Pmkino3App app) {
        return new BuildConfigFeatureManager(app);
    }
}
