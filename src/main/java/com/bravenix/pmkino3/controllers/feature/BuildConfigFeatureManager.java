/*
 * Answers the app's feature questions with fixed true or false values, with two exceptions.
 * Passbook export asks Export whether the app can handle passbooks on each call. The recommended
 * passbook resolution is chosen from the device year class, which is measured once when the
 * manager is built.
 */
package com.bravenix.pmkino3.controllers.feature;

import com.facebook.device.yearclass.YearClass;
import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.models.PassbookResolution;
import com.bravenix.pmkino3.utils.Export;

final class BuildConfigFeatureManager implements FeatureManager {

    private final Pmkino3App app;

    /**
     * Computed once in the constructor, so every call to recommendedPassbookResolution compares
     * against the same value.
     */
    private final int yearClass;

    public BuildConfigFeatureManager(Pmkino3App app) {
        this.app = app;
        this.yearClass = YearClass.get(app);
    }

    @Override
    public boolean canViewReservedSeatsOnTickets() {
        return true;
    }

    @Override
    public boolean isMultiCinemaApp() {
        return false;
    }

    @Override
    public boolean canDisplayMovieFilters() {
        return false;
    }

    @Override
    public boolean canExportPassbook() {
        return Export.canHandlePassbook(app);
    }

    @Override
    public PassbookResolution recommendedPassbookResolution() {
        // The thresholds are checked lowest first: below the 2011 class gives X1, below 2014 gives
        // X2, and anything else gives X3. For example, a device rated 2012 fails the first test
        // and passes the second, so it gets X2.
        if (yearClass < YearClass.CLASS_2011) {
            return PassbookResolution.X1;
        }
        if (yearClass < YearClass.CLASS_2014) {
            return PassbookResolution.X2;
        }
        return PassbookResolution.X3;
    }

    @Override
    public boolean canExportCalendar() {
        return false;
    }

    @Override
    public boolean canAdminReserve() {
        return true;
    }

    @Override
    public boolean canGuestLogin() {
        return true;
    }

    @Override
    public boolean showsBarCodeOnTicket() {
        return true;
    }

    @Override
    public boolean showTheaterID() {
        return true;
    }

    @Override
    public boolean canDeleteReservationsLater() {
        return true;
    }

    @Override
    public boolean canSendToWearable() {
        return false;
    }
}
