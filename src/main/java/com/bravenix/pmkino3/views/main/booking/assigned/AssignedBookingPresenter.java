/*
 * Drives a performance booking in two server calls. requestSetup checks for a signed-in user, then
 * loads the performance and hands its seat types and free seat count to the ticket selection.
 * requestReservation turns the chosen counts into a reservation for the confirmation. Both calls
 * run off the main thread with the loading indicator shown, and their subscriptions share one
 * composite that onDestroy disposes.
 */
package com.bravenix.pmkino3.views.main.booking.assigned;

import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.mvp.AppPresenter;
import com.bravenix.pmkino3.views.main.booking.BookingMvp;

import io.reactivex.disposables.CompositeDisposable;

import java.util.HashMap;

import javax.inject.Inject;

/**
 * Booking with seats the cinema assigns: asks a signed-out user to sign in, loads the
 * performance's seat types for the ticket counts, then reserves seats for the counts chosen.
 */
public class AssignedBookingPresenter extends AppPresenter<BookingMvp.View> implements BookingMvp.Presenter {

  @Inject ApiManager apiManager;
  @Inject AuthManager authManager;

  private final Performance performance;
  private final CompositeDisposable subscriptions = new CompositeDisposable();

  public AssignedBookingPresenter(Performance performance) {
    this.performance = performance;
  }

  @Override
  public void onCreateComponent(AppComponent component) {
    super.onCreateComponent(component);
    component.inject(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Disposing cancels pending calls, and a disposed composite also disposes anything added to it
    // later, so requests made after this do nothing.
    subscriptions.dispose();
  }

  @Override
  public void requestSetup() {
    if (!authManager.currentUser().isPresent()) {
      getView().onErrorNotSignedIn();
      return;
    }
    subscriptions.add(apiManager.getPerformance(performance.getId())
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(single -> {
          // The seat types are copied into a HashMap because the view stores them in a Bundle as
          // Serializable; the free seats become the most tickets that can be selected.
          if (getView() != null) getView().onShowTicketSelection(new HashMap<>(single.getSeatTypes()), single.getFreeSeats());
        }, this::onError));
  }

  public void requestReservation(TicketCounts counts) {
    subscriptions.add(apiManager.createReservation(performance, counts)
        .compose(asyncSingle())
        .compose(handleLoadingSingle())
        .subscribe(reservation -> {
          if (getView() != null) getView().onShowConfirmation(reservation);
        }, this::onError));
  }

  /**
   * Results may arrive after the view has gone, hence the null check.
   */
  private void onError(Throwable error) {
    if (getView() != null) getView().onError(error);
  }
}
