/*
 * Declares the feature switches the app can query, all boolean except the recommended passbook
 * resolution, so an implementation decides which features the app offers.
 */
package com.bravenix.pmkino3.controllers.feature;

import com.bravenix.pmkino3.models.PassbookResolution;

public interface FeatureManager {
    boolean canViewReservedSeatsOnTickets();

    boolean isMultiCinemaApp();

    boolean canDisplayMovieFilters();

    boolean canExportPassbook();

    PassbookResolution recommendedPassbookResolution();

    boolean canExportCalendar();

    boolean canAdminReserve();

    boolean canGuestLogin();

    boolean showsBarCodeOnTicket();

    boolean showTheaterID();

    boolean canDeleteReservationsLater();

    boolean canSendToWearable();
}
