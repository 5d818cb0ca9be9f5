/*
 * Sets the TrailerPlayerProvider on a TrailerActivity by assigning its package-visible field,
 * which onCreate reads.
 */
package com.bravenix.pmkino3.views.trailer;

import com.bravenix.pmkino3.controllers.trailer.TrailerPlayerProvider;

public final class TrailerActivity_MembersInjector {

    public static void injectTrailerPlayerProvider(final TrailerActivity instance, TrailerPlayerProvider trailerPlayerProvider) {
        instance.trailerPlayerProvider = trailerPlayerProvider;
    }
}
