package com.bravenix.pmkino3.views.main.booking.selected;

/**
 * Booking with seats chosen on the seat plan; this build books by ticket counts
 * (AssignedBookingPresenter), so it is only named by the component.
 */
public class SelectedBookingPresenter {
}
