/*
 * Presenter behind the ticket selection screen. requestSetup stores the setup, then builds the
 * price group rows in a Single composed with asyncSingle and hands them to setupTicketPickers.
 * While building, it records for each price group the free seats that limit it and the seat type
 * whose rows share those seats. requestCountChange checks each change against these limits and
 * maxSeatCount. requestSetup must run before confirmInputs or requestCountChange, because both
 * read counts.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import com.annimon.stream.Optional;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.PriceGroup;
import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import io.reactivex.Single;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

public class TicketSelectPresenter extends AppPresenter<TicketSelectMvp.View> implements TicketSelectMvp.Presenter {
  CinemaInfoProvider cinemaInfoProvider;

  private boolean applyFskFilters;

  private TicketCounts counts;

  private int maxSeatCount;

  private Map<String, SeatType> seatTypes;

  /**
   * Free seats per price group id, the bound requestCountChange compares against; entries are
   * overwritten by later setups but never removed.
   */
  private final Map<String, Integer> freeSeatCounts = new HashMap<>();

  /** The seat type of each price group's row: the rows of one seat type share its free seats. */
  private final Map<String, String> limitSeatTypes = new HashMap<>();

  /**
   * A no-op disposable, so dispose can be called before any setup has started.
   */
  private Disposable subscription = Disposables.empty();

  @Override
  public void onCreateComponent(AppComponent appComponent) {
    super.onCreateComponent(appComponent);
    appComponent.inject(this);
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    // Stops a running setup so that its result does not reach a destroyed view.
    subscription.dispose();
  }

  @Override
  public void requestSetup(RequestSetup setup) {
    seatTypes = setup.getSeatTypes();

    maxSeatCount = setup.getMaxSeatCount();
    applyFskFilters = setup.applyFskFilters();
    TicketCounts ticketCounts = setup.getInitialCounts();
    if (ticketCounts == null) {
      ticketCounts = new TicketCounts(seatTypes.size());
    }
    counts = ticketCounts;

    // The cinema is read now, on the calling thread; if absent, null reaches the callable and it
    // fails there, reported through onSetupError. A setup still running is replaced.
    subscription.dispose();
    subscription = Single.fromCallable(setup(cinemaInfoProvider.getCinema().orElse(null)))
        .compose(asyncSingle())
        .subscribe(
            priceGroupsInfo -> {
              getView().setupTicketPickers(priceGroupsInfo);
            },
            t -> {
              getView().onSetupError(t);
            });
  }

  /**
   * Falls back to the purchasable count when nothing is reservable: reservable 0 with purchasable
   * 4 gives 4, while reservable 3 gives 3. Throws if the id is not in seatTypes.
   */
  private int getFreeSeatsForType(String seatTypeId) {
    SeatType seatType = seatTypes.get(seatTypeId);
    int freeSeats = seatType.reservableCount();
    if (freeSeats <= 0) {
      freeSeats = seatType.purchaseableCount();
    }
    return freeSeats;
  }

  @Override
  public void confirmInputs() {
    // With a zero total, nothing is sent to the view.
    if (counts.total() > 0) {
      getView().onInputsConfirmed(counts);
    }
  }

  /**
   * A count stays at 0 or more, the counts of the rows that share seat types together within
   * their free seats, and all counts together within the free seats of the performance.
   */
  @Override
  public void requestCountChange(String priceGroupId, boolean increase) {
    // The candidate count: 2 with a minus tap gives 1, while 0 with a minus tap gives -1, which is
    // rejected below.
    int count = counts.get(priceGroupId, 0) + (increase ? 1 : -1);
    String seatType = limitSeatTypes.get(priceGroupId);
    int shared = 0;
    // Sums the current counts of every row limited by the same seat type, this one included; two
    // regular rows at 3 and 2 give shared 5.
    for (Map.Entry<String, String> row : limitSeatTypes.entrySet()) {
      if (row.getValue().equals(seatType)) shared += counts.get(row.getKey(), 0);
    }
    // A decrease is refused only below zero. An increase is refused once the total reaches
    // maxSeatCount or the shared count reaches this row's free seats: with 5 free regular seats
    // and shared 5, plus does nothing.
    if (count < 0 || (increase && (counts.total() >= maxSeatCount || shared >= freeSeatCounts.get(priceGroupId)))) {
      return;
    }
    counts.set(priceGroupId, count);
    getView().onCountsChanged(counts, priceGroupId);
  }

  private Callable<List<PriceGroupInfo>> setup(Cinema cinema) {
    return () -> {
      // Runs inside the Single, so a null cinema fails here and ends in onSetupError.
      String referenceSeatTypeId = cinema.getReferenceSeatTypeId();
      String wheelchairSeatTypeId = cinema.getWheelchairSeatTypeId();

      SeatType referenceSeatType = seatTypes.get(referenceSeatTypeId);
      SeatType wheelchairSeatType = seatTypes.get(wheelchairSeatTypeId);

      // without a reference seat type, fall back to the first known one
      if (referenceSeatType == null && !seatTypes.isEmpty()) {
        referenceSeatType = this.seatTypes.get(this.seatTypes.keySet().iterator().next());
      }

      // Throws when seatTypes is empty, since no reference seat type can be found then.
      Map<String, PriceGroup> priceGroups = referenceSeatType.getPriceGroups();

      int regularFreeSeats = 0;
      int wheelchairFreeSeats = 0;

      // Example: reference type 10 free, other type 5, wheelchair 2 gives regularFreeSeats 15 and
      // wheelchairFreeSeats 2.
      for (String seatTypeId : seatTypes.keySet()) {
        int freeSeats = getFreeSeatsForType(seatTypeId);
        if (seatTypeId.equals(wheelchairSeatTypeId)) {
          wheelchairFreeSeats += freeSeats;
        } else {
          regularFreeSeats += freeSeats;
        }
      }

      List<PriceGroupInfo> priceGroupsInfo = new ArrayList<>();
      // Rows follow the reference seat type's price groups, and with FSK filtering on, ids in the
      // cinema's filtered list are skipped. Every kept row is limited by the regular free seats,
      // which it shares under the reference type id.
      for (String pgId : priceGroups.keySet()) {
        PriceGroup pg = priceGroups.get(pgId);
        if (!applyFskFilters || !cinema.getFskFilteredIds().contains(pgId)) {
          int count = counts.get(pg.getId(), 0);
          priceGroupsInfo.add(new PriceGroupInfo(maxSeatCount, pg, pg.getName(), count, regularFreeSeats));
          freeSeatCounts.put(pg.getId(), regularFreeSeats);
          limitSeatTypes.put(pg.getId(), referenceSeatType.getId());
        }
      }
      if (wheelchairSeatType != null) {
        // The wheelchair row is the wheelchair type's price group looked up by the reference seat
        // type id; it is added last and limited only by the wheelchair free seats.
        Optional<PriceGroup> wheelchairPriceGroup = wheelchairSeatType.getPriceGroup(referenceSeatTypeId);
        if (wheelchairPriceGroup.isPresent()) {
          priceGroupsInfo.add(new PriceGroupInfo(maxSeatCount, wheelchairPriceGroup.get(), wheelchairSeatType.getName(), counts.get(wheelchairSeatTypeId, 0), wheelchairFreeSeats));
          freeSeatCounts.put(wheelchairPriceGroup.get().getId(), wheelchairFreeSeats);
          limitSeatTypes.put(wheelchairPriceGroup.get().getId(), wheelchairSeatTypeId);
        }
      }
      return priceGroupsInfo;
    };
  }
}
