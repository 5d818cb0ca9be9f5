/*
 * Tests the booking flow of BookingActivity and holds helpers that ConfirmFragmentTest reuses.
 * seed adds a user and one movie with one performance, then signs in. open builds the activity for
 * that performance and waits for TicketSelectFragment to fill its pickers. confirm feeds a ticket
 * count straight in to reach ConfirmFragment with its pay button visible. The tests tap picker
 * rows by their label and read the reservation and the free seat types back from the server
 * through the API manager.
 */
package com.bravenix.pmkino3.views.main.booking;

import static com.bravenix.pmkino3.views.main.confirm.ConfirmFragmentTest.accept;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.Reservation;
import com.bravenix.pmkino3.models.SeatType;
import com.bravenix.pmkino3.models.TicketCounts;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.server.CinemaServer;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.views.main.confirm.ConfirmFragment;
import com.bravenix.pmkino3.views.main.ticketselect.TicketSelectFragment;

import de.filmpalastsalzwedel.android.R;

import java.util.Collections;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class BookingActivityTest extends ServerTest {
  /**
   * Shared with ConfirmFragmentTest, which checks the server's purchases for this user.
   */
  public static final String EMAIL = "kim@example.org";

  /**
   * Looks the Dagger component up anew on each call from the current Robolectric application.
   */
  public static AppComponent component() {
    return App.daggerComponent(RuntimeEnvironment.getApplication());
  }

  /**
   * Polls up to 100 rounds of 50 ms, idling the main looper each round, then asserts done. An
   * interrupt becomes an AssertionError, so callers need no throws clause.
   */
  public static void await(BooleanSupplier done) {
    for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
      try {
        Thread.sleep(50);
      } catch (InterruptedException e) {
        throw new AssertionError(e);
      }
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(done.getAsBoolean());
  }

  /** Signs in; the one movie has a performance with rows x 4 seats (the last row's first two for wheelchairs). */
  public static Movie seed(CinemaServer server, int rows) {
    server.addUser(EMAIL, "pw", "Kim", true);
    server.addPerformance(server.addMovie("Film", "", 90, 1),
        ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20), "Kino 1", rows, 4, false);
    component().authManager().login(Credentials.create(EMAIL, "pw")).blockingGet();
    // Returns the movie as the API reports it; open books its first performance.
    return component().apiManager().getMovies().blockingGet().get(0);
  }

  public static BookingActivity open(CinemaServer server, int rows) {
    Movie movie = seed(server, rows);
    BookingActivity a = Robolectric.buildActivity(BookingActivity.class,
        BookingActivity.newIntent(RuntimeEnvironment.getApplication(), movie, movie.getPerformances().get(0))).setup().get();
    // The pickers are filled after the fragment appears, so both are awaited before any tap.
    await(() -> a.getTopFragment() instanceof TicketSelectFragment && ((ViewGroup) a.findViewById(R.id.layout_ticket_pickers)).getChildCount() > 0);
    return a;
  }

  /** The confirm screen for adults, once it knows what may be reserved and bought. */
  public static BookingActivity confirm(CinemaServer server, int adults) {
    BookingActivity a = open(server, 2);
    TicketCounts counts = new TicketCounts(1);
    counts.set("adult", adults);
    // Bypasses the pickers: the counts go straight to the activity as if Continue had been
    // pressed.
    a.onTicketCountsConfirmed(counts);
    await(() -> a.getTopFragment() instanceof ConfirmFragment && a.findViewById(R.id.button_pay).getVisibility() == View.VISIBLE);
    return a;
  }

  /** Taps a picker button of the named row (ButterKnife takes one tap per frame). */
  public static void tap(BookingActivity a, String name, int button) {
    row(a, name, button).performClick();
    // Running the frame now keeps the next tap from being dropped.
    shadowOf(Looper.getMainLooper()).idle();
  }

  /**
   * Finds the row whose tv_picker_name equals name and returns its child with the given id. The
   * loop has no bound, so name must be present; past the last child getChildAt yields null and the
   * lookup throws.
   */
  public static View row(BookingActivity a, String name, int button) {
    ViewGroup pickers = a.findViewById(R.id.layout_ticket_pickers);
    for (int i = 0; ; i++) {
      View row = pickers.getChildAt(i);
      if (((TextView) row.findViewById(R.id.tv_picker_name)).getText().toString().equals(name)) return row.findViewById(button);
    }
  }

  @Test public void twoAdultsAndOneWheelchairSeatReachTheConfirmScreen() {
    BookingActivity a = open(server, 2);
    tap(a, "Erwachsene", R.id.button_picker_more);
    tap(a, "Erwachsene", R.id.button_picker_more);
    tap(a, "Rollstuhlplatz", R.id.button_picker_more);
    a.findViewById(R.id.tv_continue).performClick();
    await(() -> a.getTopFragment() instanceof ConfirmFragment);
    // The reservation handed to ConfirmFragment holds one seat per ticket: 2 adults + 1 wheelchair
    // = 3.
    Reservation reservation = a.getTopFragment().getArguments().getParcelable("reservation");
    assertEquals(3, reservation.getSeats().size());
    Map<String, SeatType> free = component().apiManager().getSeatTypes(reservation.getPerformance().getId()).blockingGet();
    // Two rows of 4 give 6 normal and 2 wheelchair seats; after 2 and 1 of them are held, 4 and 1
    // remain reservable.
    assertEquals(4, free.get(CinemaServer.NORMAL).reservableCount());
    assertEquals(1, free.get(CinemaServer.WHEELCHAIR).reservableCount());
  }

  @Test public void plusStopsAtTheFreeSeatsAndContinueNeedsATicket() {
    BookingActivity a = open(server, 1);
    View continueButton = a.findViewById(R.id.tv_continue);
    // Continue is disabled while no ticket is chosen.
    assertFalse(continueButton.isEnabled());
    // With one row, that row is the last, so its first two seats are for wheelchairs and only 2
    // normal seats remain: four taps stop the counter at 2.
    for (int i = 0; i < 4; i++) tap(a, "Erwachsene", R.id.button_picker_more);
    assertEquals("2", ((TextView) row(a, "Erwachsene", R.id.tv_picker_counter)).getText().toString());
    assertTrue(continueButton.isEnabled());
    // Three taps of minus from 2 stop at 0, not below.
    for (int i = 0; i < 3; i++) tap(a, "Erwachsene", R.id.button_picker_less);
    assertEquals("0", ((TextView) row(a, "Erwachsene", R.id.tv_picker_counter)).getText().toString());
    assertFalse(continueButton.isEnabled());
  }

  @Test public void aSignedOutUserSignsInBeforeTheSeatsAreHeld() {
    Movie movie = seed(server, 1);
    // Removing the account signs the user out after the movie has been loaded.
    component().authManager().removeAccount(null).blockingGet();
    BookingActivity a = Robolectric.buildActivity(BookingActivity.class,
        BookingActivity.newIntent(RuntimeEnvironment.getApplication(), movie, movie.getPerformances().get(0))).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    Dialog login = ShadowDialog.getLatestDialog();
    // Without a user, the activity shows the login dialog and puts no fragment up.
    assertTrue(login.isShowing() && a.getTopFragment() == null);
    // All 4 seats of the single row are still free, so nothing is held before sign-in.
    assertEquals(4, component().apiManager().getMovies().blockingGet().get(0).getPerformances().get(0).getFreeSeats());

    ((KinoEditText) login.findViewById(R.id.et_login_email)).setText(EMAIL);
    ((KinoEditText) login.findViewById(R.id.et_login_password)).setText("pw");
    accept(R.string.button_login);
    await(() -> a.getTopFragment() instanceof TicketSelectFragment && ((ViewGroup) a.findViewById(R.id.layout_ticket_pickers)).getChildCount() > 0);
    tap(a, "Erwachsene", R.id.button_picker_more);
    a.findViewById(R.id.tv_continue).performClick();
    await(() -> a.getTopFragment() instanceof ConfirmFragment && a.findViewById(R.id.button_pay).getVisibility() == View.VISIBLE);
    // No other dialog appeared after the login dialog on the way to the confirm screen.
    assertSame(login, ShadowDialog.getLatestDialog());
  }

  @Test public void viewSeatsListsThePurchasesSeats() {
    // Sells 2 adult tickets for the seeded 2-row performance to the user; the last two arguments
    // are passed as they stand.
    server.sell(seed(server, 2).getPerformances().get(0).getId(), EMAIL, Collections.singletonMap("adult", 2), true, LocalDateTime.now());
    Purchase purchase = component().apiManager().getPurchases().blockingGet().get(0);
    BookingActivity a = Robolectric.buildActivity(BookingActivity.class,
        BookingActivity.newIntent(RuntimeEnvironment.getApplication(), purchase)).setup().get();
    await(() -> a.findViewById(R.id.layout_booking_seats).getVisibility() == View.VISIBLE);
    // The two sold seats are listed one per line, here the first two in row A.
    assertEquals("Reihe A, Platz 1\nReihe A, Platz 2", ((TextView) a.findViewById(R.id.tv_booking_seats)).getText().toString());
  }
}
