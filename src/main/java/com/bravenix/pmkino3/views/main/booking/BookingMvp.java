/*
 * Contract between BookingActivity and its two presenters: requestSetup starts either flow, and
 * the presenter answers through the show callbacks or onErrorNotSignedIn, after which the view may
 * call requestSetup again.
 */
package com.bravenix.pmkino3.views.main.booking;

import com.bravenix.pmkino3.models.Reservation;
import com.bravenix.pmkino3.models.Seat;
import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.HashMap;
import java.util.List;

/**
 * Booking a performance (ticket counts, then the confirmation) or viewing a purchase's seats.
 */
public interface BookingMvp {

  interface View extends MvpView {
    /**
     * maxSeatCount caps the tickets that can be chosen; AssignedBookingPresenter passes the
     * performance's free seat count.
     */
    void onShowTicketSelection(HashMap<String, SeatType> seatTypes, int maxSeatCount);

    void onShowConfirmation(Reservation reservation);

    void onShowSeats(List<Seat> seats);

    void onErrorNotSignedIn();
  }

  interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
    void requestSetup();
  }
}
