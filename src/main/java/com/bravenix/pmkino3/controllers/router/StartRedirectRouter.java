package com.bravenix.pmkino3.controllers.router;

import android.content.Context;
import android.os.Bundle;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.models.Routing;

/**
 * Decides which screen the app opens with.
 */
public interface StartRedirectRouter {
    /**
     * The screen to open now, given the launch extras; empty when none can be chosen yet.
     */
    Optional<Routing> createImmediate(Context ctx, Bundle params);
}
