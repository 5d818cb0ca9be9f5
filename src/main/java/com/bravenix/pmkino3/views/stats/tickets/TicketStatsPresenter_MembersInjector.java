/*
 * Puts an ApiManager into a TicketStatsPresenter by assigning it straight to the presenter's
 * package-visible api field.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import com.bravenix.pmkino3.controllers.network.api.ApiManager;

public final class TicketStatsPresenter_MembersInjector {

    public static void injectApi(final TicketStatsPresenter instance, ApiManager api) {
        instance.api = api;
    }
}
