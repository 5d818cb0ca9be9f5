/*
 * Blocks the app on tablets. When the is_tablet resource is true, the immediate route always
 * targets BlockedActivity and the params are ignored; otherwise routing is left to the default
 * redirect router.
 */
package com.bravenix.pmkino3.controllers.router;

import android.content.Context;
import android.os.Bundle;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.models.Routing;
import com.bravenix.pmkino3.views.blocked.BlockedActivity;

import de.filmpalastsalzwedel.android.R;

public class DisableTabletsRedirectRouter extends DefaultRedirectRouter {

    public DisableTabletsRedirectRouter(Storage storage, FeatureManager config, CinemaInfoProvider cInfoProvider) {
        super(storage, config, cInfoProvider);
    }

    @Override
    public Optional<Routing> createImmediate(Context ctx, Bundle params) {
        // The flag is read from a boolean resource, so its value depends on which resource
        // configuration the device matches.
        if (ctx.getResources().getBoolean(R.bool.is_tablet))
            return Optional.of(Routing.create(BlockedActivity.class));
        else
            return super.createImmediate(ctx, params);
    }
}
