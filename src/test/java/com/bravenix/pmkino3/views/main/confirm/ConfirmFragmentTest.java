/*
 * Tests the confirm screen of the booking, reached through BookingActivityTest.confirm with 2
 * adults on a 2 by 4 seat performance. It covers reserving, paying with full and partial vouchers,
 * an unknown voucher, an expiring reservation and a renewal that fails. accept and
 * storedAfterCheckout are shared with other tests. accept clicks a dialog's positive button;
 * storedAfterCheckout waits for the confirm screen to start MainActivity with the purchases extra,
 * then reads back what storage holds for the current user.
 */
package com.bravenix.pmkino3.views.main.confirm;

import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.EMAIL;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.await;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.component;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.bravenix.pmkino3.Pmkino3App;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.controllers.storage.Storages;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.views.main.MainActivity;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;
import com.bravenix.pmkino3.views.payment.PaymentActivity;

import de.filmpalastsalzwedel.android.R;

import java.io.IOException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class ConfirmFragmentTest extends ServerTest {

  /** Accepts the dialog shown last (its positive button is its last view with that text). */
  public static void accept(int positiveText) {
    ArrayList<View> views = new ArrayList<>();
    ShadowDialog.getLatestDialog().getWindow().getDecorView()
        .findViewsWithText(views, RuntimeEnvironment.getApplication().getString(positiveText), View.FIND_VIEWS_WITH_TEXT);
    views.get(views.size() - 1).performClick();
  }

  /** Waits for the confirm screen to hand the stored purchase to my purchases, and returns what Storage holds. */
  public static List<Purchase> storedAfterCheckout() {
    Application app = RuntimeEnvironment.getApplication();
    // The start is only recorded and MainActivity is not launched, so the purchases are read from
    // storage rather than from its screen.
    await(() -> shadowOf(app).peekNextStartedActivity() != null);
    Intent next = shadowOf(app).getNextStartedActivity();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    assertTrue(next.hasExtra("purchases"));
    // blockingFirst takes the first emission of the stored purchases for the signed-in user.
    return Storages.create((Pmkino3App) app, component().eventStream(), component()::apiManager)
        .storedPurchases(component().authManager().currentUser().get()).blockingFirst();
  }

  private static String text(BookingActivity a, int id) {
    return ((TextView) a.findViewById(id)).getText().toString();
  }

  /**
   * Setting the text starts the voucher check; callers then await its outcome on screen.
   */
  private static void enterVoucher(BookingActivity a, String code) {
    ((EditText) a.findViewById(R.id.et_voucher)).setText(code);
  }

  @Test public void reserveStoresAPurchaseWithTheServersReservation() {
    BookingActivity a = confirm(server, 2);
    a.findViewById(R.id.button_reserve).performClick();
    // Reserving asks for confirmation first, and yes goes ahead.
    accept(R.string.button_yes);
    List<Purchase> stored = storedAfterCheckout();
    assertEquals(1, stored.size());
    assertFalse(stored.get(0).isBought());
    // The server holds exactly one purchase for the user, and its id is the stored one.
    assertEquals(server.purchaseIds(EMAIL), List.of(stored.get(0).getId()));
  }

  @Test public void aVoucherCoveringTheTotalBuysWithoutPayment() {
    server.addVoucher("GANZ", 50f);
    BookingActivity a = confirm(server, 2);
    enterVoucher(a, "GANZ");
    // A 50 voucher against a total of 20 (2 x 9.50 + 2 x 0.50) leaves 0,00 to pay.
    await(() -> text(a, R.id.tv_price_topay).startsWith("0,00"));
    a.findViewById(R.id.button_pay).performClick();
    accept(R.string.button_yes);
    List<Purchase> stored = storedAfterCheckout();
    assertTrue(stored.get(0).isBought());
    // 50 - 31 = 19, the price of the two 9.50 tickets, so the voucher is charged for the tickets
    // but not for the fees.
    assertEquals(31f, server.voucherBalance("GANZ"), 0.001f);
  }

  // With contact info required the reservation is renewed behind the contact dialog; a renewal that fails is told.
  @Test public void aFailedRenewalBehindTheContactDialogIsTold() {
    BookingActivity a = confirm(server, 2);
    // Contact info is switched on in the loaded cinema data after the screen is up.
    component().cinemaInfoProvider().getCinema().get().getHealthRequirement().setContactInfoRequired(true);
    // Stopping the server makes the renewal fail.
    server.stop();
    a.findViewById(R.id.button_reserve).performClick();
    accept(R.string.button_yes);
    await(() -> a.getString(R.string.dialog_nonetwork_general).equals(ShadowToast.getTextOfLatestToast()));
    // The contact dialog stays on screen after the failure toast.
    assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.et_contact_info).isShown());
  }

  @Test public void anUnknownVoucherShowsItsError() {
    BookingActivity a = confirm(server, 2);
    // The terms line is checked before the voucher is entered.
    assertEquals("Es gelten die AGB und die Datenschutzerklärung.", text(a, R.id.tv_confirmation_explanation4));
    enterVoucher(a, "NOPE");
    await(() -> a.findViewById(R.id.tv_voucher_status).getVisibility() == View.VISIBLE);
    assertEquals(a.getString(R.string.tv_voucher_status_notfound), text(a, R.id.tv_voucher_status));
  }

  @Test public void theCountdownEndsTheScreenAndGivesTheSeatsBack() {
    BookingActivity a = confirm(server, 2);
    // Eleven minutes of main-looper time runs out the reservation countdown.
    ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
    assertEquals(a.getString(R.string.toast_reservationexpired), ShadowToast.getTextOfLatestToast());
    assertTrue(a.isFinishing());
    // 2 rows of 4 give 8 free seats once both held seats are released.
    await(() -> component().apiManager().getMovies().blockingGet().get(0).getPerformances().get(0).getFreeSeats() == 8);
  }

  @Test public void aPartialVoucherLeavesThePriceAndFeeToPayOnThePaymentPage() throws IOException {
    server.addVoucher("TEIL", 10f);
    BookingActivity a = confirm(server, 2);
    enterVoucher(a, "TEIL");
    await(() -> a.findViewById(R.id.layout_voucher_value).getVisibility() == View.VISIBLE);
    // 2 x 9.50 + 2 x 0.50 fee - 10.00 voucher
    assertTrue(text(a, R.id.tv_price_topay), text(a, R.id.tv_price_topay).startsWith("10,00"));
    a.findViewById(R.id.button_pay).performClick();
    PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class,
        shadowOf(a.getApplication()).getNextStartedActivity()).setup().get();
    await(() -> pay.getTopFragment() != null);
    // Fetches the payment page at payment_url so the amount it asks for can be checked.
    String page = new String(new URL(pay.getTopFragment().getArguments().getString("payment_url")).openStream().readAllBytes(), StandardCharsets.UTF_8);
    assertTrue(page, page.contains("Betrag: 10,00"));
  }
}
