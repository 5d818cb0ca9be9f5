/*
 * Hosts one booking flow and picks its presenter from the start intent. A purchase extra selects
 * ShowSeatsPresenter, which fills and reveals the seat list. Movie and performance extras select
 * AssignedBookingPresenter, whose results swap in TicketSelectFragment and then ConfirmFragment.
 * The presenter drives the screen through the BookingMvp.View callbacks, and the counts the user
 * chooses come back through onTicketCountsConfirmed. The header back button and onError both
 * consult the top fragment, so the activity closes once no fragment is shown or none keeps the
 * user.
 */
package com.bravenix.pmkino3.views.main.booking;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravenix.PMBaseFragment;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.Reservation;
import com.bravenix.pmkino3.models.Seat;
import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.ui.dialog.Dialogs;
import com.bravenix.pmkino3.views.base.MvpActivity;
import com.bravenix.pmkino3.views.main.booking.assigned.AssignedBookingPresenter;
import com.bravenix.pmkino3.views.main.booking.view.ShowSeatsPresenter;
import com.bravenix.pmkino3.views.main.confirm.ConfirmFragment;
import com.bravenix.pmkino3.views.main.ticketselect.TicketSelectFragment;

import de.filmpalastsalzwedel.android.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Books a performance: the ticket counts (TicketSelectFragment), then the reservation's
 * confirmation (ConfirmFragment). Started with a purchase it shows the purchase's seats.
 */
public class BookingActivity extends MvpActivity<BookingMvp.View, BookingMvp.Presenter> implements BookingMvp.View {

  public static Intent newIntent(Context context, Movie movie, Performance performance) {
    return new Intent(context, BookingActivity.class)
        .putExtra("movie", movie)
        .putExtra("performance", performance);
  }

  public static Intent newIntent(Context context, Purchase purchase) {
    // The cast picks the Parcelable overload of putExtra, which createPresenter reads back with
    // getParcelableExtra.
    return new Intent(context, BookingActivity.class).putExtra("purchase", (Parcelable) purchase);
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_booking;
  }

  @Override
  public BookingMvp.Presenter createPresenter() {
    // A purchase wins: when it is set, the performance extra is never read; without it, the
    // performance extra is passed on, null if the intent has none.
    final Purchase purchase = getIntent().getParcelableExtra("purchase");
    if (purchase != null) return new ShowSeatsPresenter(purchase);
    return new AssignedBookingPresenter(getIntent().getParcelableExtra("performance"));
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    findViewById(R.id.button_header_menu).setOnClickListener(v -> onBackClicked());
    final Movie movie = getIntent().getParcelableExtra("movie");
    if (movie != null) ((TextView) findViewById(R.id.tv_header_title)).setText(movie.getTitle());
    // Setup runs only on a fresh start; after recreation the restored fragments already hold the
    // screen, so the presenter is not asked to load and show its first screen a second time.
    if (savedInstanceState == null) getPresenter().requestSetup();
  }

  /**
   * The shown screen may keep the user (the confirmation asks to give the seats free first).
   */
  private void onBackClicked() {
    final PMBaseFragment top = getTopFragment();
    // The top fragment gets a synthetic back key press and returns true when it handles the back
    // itself; only otherwise, or when there is no fragment at all, does the activity close.
    if (top == null || !top.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))) {
      finish();
    }
  }

  /**
   * Only valid in a performance booking, because the cast needs the AssignedBookingPresenter that
   * createPresenter picks when the intent has no purchase.
   */
  public void onTicketCountsConfirmed(TicketCounts counts) {
    ((AssignedBookingPresenter) getPresenter()).requestReservation(counts);
  }

  @Override
  public void onShowTicketSelection(HashMap<String, SeatType> seatTypes, int maxSeatCount) {
    final Bundle args = new Bundle();
    // The seat types are stored in the Bundle as Serializable, which is why the view contract
    // takes a HashMap rather than a Map.
    args.putSerializable("seat_types", seatTypes);
    args.putInt("max_seat_count", maxSeatCount);
    showFragment(TicketSelectFragment.class).withArguments(args).execute();
  }

  @Override
  public void onShowConfirmation(Reservation reservation) {
    final Bundle args = new Bundle();
    args.putParcelable("reservation", reservation);
    showFragment(ConfirmFragment.class).withArguments(args).execute();
  }

  @Override
  public void onShowSeats(List<Seat> seats) {
    // Seat names go one per line, so seats A1 and A2 give "A1", a line break, then "A2". An empty
    // list leaves the text empty but still shows the box.
    final List<String> names = new ArrayList<>(seats.size());
    for (Seat seat : seats) {
      names.add(seat.getName());
    }
    final TextView tvSeats = findViewById(R.id.tv_booking_seats);
    tvSeats.setText(TextUtils.join("\n", names));
    findViewById(R.id.layout_booking_seats).setVisibility(View.VISIBLE);
  }

  /**
   * Signing in sets the booking up again; declining closes it.
   */
  @Override
  public void onErrorNotSignedIn() {
    Dialogs.login(this, () -> getPresenter().requestSetup(), this::finish).show();
  }

  @Override
  public void showLoading() {
    findViewById(R.id.progress_bar).setVisibility(View.VISIBLE);
  }

  @Override
  public void hideLoading() {
    findViewById(R.id.progress_bar).setVisibility(View.GONE);
  }

  /**
   * Without a screen to stay on (the setup failed) the activity closes.
   */
  @Override
  public void onError(Throwable error) {
    super.onError(error);
    if (getTopFragment() == null) finish();
  }
}
