/*
 * Turns the Purchase it was constructed with into a PurchaseOverview for its view. The injected
 * FeatureManager decides the calendar, passbook and wearable options. requestSetup builds the
 * overview and passes it on only while a view is attached. Non-ticket purchases get an empty
 * TicketInfo and only a code, while ticket purchases get their details, joined seat names and
 * concession flags.
 */
package com.bravenix.pmkino3.views.main.purchase.overview;

import com.annimon.stream.Stream;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.feature.FeatureManager;
import com.bravenix.pmkino3.models.CalendarEntry;
import com.bravenix.pmkino3.models.ConcessionOption;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.PurchaseVoucher;
import com.bravenix.pmkino3.models.Seat;
import com.bravenix.pmkino3.models.TicketInfo;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.pmkino3.models.mvp.AppPresenter;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.List;

import javax.inject.Inject;

/**
 * Builds the overview of one purchase: what, when, where, which seats, the code to show at the
 * entrance and whether concessions can be ordered to its seats.
 */
public class PurchaseOverviewPresenter extends AppPresenter<PurchaseOverviewPresenter.View> {

  public interface View extends MvpView {
    void onOverviewReady(PurchaseOverview overview);
  }

  @Inject FeatureManager featureManager;

  private final Purchase purchase;

  public PurchaseOverviewPresenter(Purchase purchase) {
    this.purchase = purchase;
  }

  @Override
  public void onCreateComponent(AppComponent component) {
    super.onCreateComponent(component);
    component.inject(this);
  }

  public void requestSetup() {
    // With no view attached, nothing is built or delivered, and nothing retries later.
    if (getView() != null) getView().onOverviewReady(createOverview());
  }

  private PurchaseOverview createOverview() {
    if (!(purchase instanceof Tickets)) {
      // The code is the voucher id when a voucher is present, otherwise the purchase id.
      final String code = purchase instanceof PurchaseVoucher && ((PurchaseVoucher) purchase).getVoucher() != null
          ? ((PurchaseVoucher) purchase).getVoucher().getVoucherId() : purchase.getId();
      // All-null ticket info and false flags leave the overview with only the status, reservation
      // name and code to show.
      return new PurchaseOverview(purchase, new TicketInfo(null, null, null, null), code, null,
          false, false, false, false);
    }
    final Tickets tickets = (Tickets) purchase;
    // Seat names are joined with ", ", so A1 and A2 give "A1, A2"; no seats give an empty string.
    final List<String> seatNames = Stream.of(tickets.getSeats()).map(Seat::getName).toList();
    final TicketInfo info = new TicketInfo(tickets.getMovieTitle(), tickets.getPerformanceStart(),
        tickets.getTheatreName(), android.text.TextUtils.join(", ", seatNames));
    // The ticket id is preferred; without it, the reservation name serves as the code.
    final String code = tickets.getTicketId() != null ? tickets.getTicketId() : tickets.getReservationName();
    // A calendar entry needs both the feature and a start; its end is the start plus the movie
    // length in minutes, so 20:00 plus 120 ends at 22:00.
    final CalendarEntry calendarEntry = featureManager.canExportCalendar() && tickets.getPerformanceStart() != null
        ? new CalendarEntry(tickets.getPerformanceStart(),
            tickets.getPerformanceStart().plusMinutes(tickets.getMovieLength()), tickets.getMovieTitle())
        : null;
    // The four booleans are positional, so their order here must match the constructor; a swap
    // would still compile.
    return new PurchaseOverview(purchase, info, code, calendarEntry,
        featureManager.canExportPassbook(), featureManager.canSendToWearable(),
        hasConcessionSeat(tickets, ConcessionOption.FASTLANE),
        hasConcessionSeat(tickets, ConcessionOption.SEAT_DELIVERY));
  }

  private static boolean hasConcessionSeat(Tickets tickets, ConcessionOption option) {
    // True when any seat is a concession seat with exactly this option; an empty seat list gives
    // false.
    return Stream.of(tickets.getSeats()).anyMatch(seat -> seat.isConcession() && seat.getConcessionOption() == option);
  }
}
