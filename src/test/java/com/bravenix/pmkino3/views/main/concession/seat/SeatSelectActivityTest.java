/*
 * Tests ordering concessions to a seat. SeatSelectActivity picks or scans a ticket and seat,
 * starts ConcessionBookingActivity for a shop web page and shows what the page reports back.
 * Before each test, the server sells one adult ticket for a 3 by 4 seat performance and the user
 * signs in, so ticket holds that ticket's code. Robolectric only records started activities, so
 * each test builds them from the recorded intent and hands their result back with receiveResult,
 * polling with await between steps.
 */
package com.bravenix.pmkino3.views.main.concession.seat;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.SeatSelectData;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.views.main.concession.booking.ConcessionBookingActivity;
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.Result;

import de.filmpalastsalzwedel.android.R;

import java.util.function.Supplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class SeatSelectActivityTest extends ServerTest {
  private final App app = (App) RuntimeEnvironment.getApplication();
  /**
   * The code of the ticket sold in sellTicket, used as scanner input.
   */
  private String ticket;

  @Before public void sellTicket() {
    server.addUser("k@example.org", "pw", "Erika", true);
    final ZonedDateTime start = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20);
    ticket = server.sell(server.addPerformance(server.addMovie("Film", "", 90, 1), start, "Kino 1", 3, 4, false),
        "k@example.org", singletonMap("adult", 1), true, LocalDateTime.now());
    App.daggerComponent(app).authManager().login(Credentials.create("k@example.org", "pw")).blockingGet();
  }

  // Without seat scan, Next sends the chosen seat's ticket; the shop's concessionSucceeded comes back as the success notice.
  @Test public void nextOpensTheShopWhoseSuccessShowsItsNotice() throws Exception {
    // Turns seat scanning off in the cinema info already loaded, so Next needs no scanned seat.
    App.daggerComponent(app).cinemaInfoProvider().getCinema().get().getModules().concessionsSeatScan = false;
    final SeatSelectActivity select = Robolectric.buildActivity(SeatSelectActivity.class).setup().get();
    // The seat view's tag is non-null once seat data has arrived, and the test waits for it before
    // pressing Next.
    await(true, () -> select.findViewById(R.id.s_seats).getTag() != null);
    select.findViewById(R.id.btn_next).performClick();
    final Intent shop = awaitStarted(select);
    final String url = shop.getStringExtra("web_url");
    assertTrue(url.startsWith(server.baseUrl() + "shop/"));

    final ActivityController<ConcessionBookingActivity> shopController = Robolectric.buildActivity(ConcessionBookingActivity.class, shop).setup();
    final ConcessionBookingActivity booking = shopController.get();
    final WebView web = booking.findViewById(R.id.webview);
    // The web view loads exactly the URL passed in the intent extra.
    assertEquals(url, shadowOf(web).getLastLoadedUrl());
    // the page may report while the screen is paused
    shopController.pause();
    // The page's JavaScript bridge is called by reflection, as the page script would call it, with
    // a JSON body carrying the message.
    final Object page = shadowOf(web).getJavascriptInterface("androidInterface");
    page.getClass().getMethod("concessionSucceeded", String.class).invoke(page, "{\"message\":\"Bestellung an Platz A-1\"}");
    // Success finishes the shop screen even though it is paused.
    await(true, booking::isFinishing);
    // The shop's result code and intent go back to the seat screen, which must then show the
    // message in a dialog.
    shadowOf(select).receiveResult(shop, shadowOf(booking).getResultCode(), shadowOf(booking).getResultIntent());
    assertTrue(shows(ShadowDialog.getLatestDialog(), "Bestellung an Platz A-1"));
  }

  // Scan reads the ticket, then (seat scan on) the seat; their data leads on to the shop.
  @Test public void scannedTicketAndSeatReturnTheirData() throws Exception {
    // Camera permission is granted up front so that Scan starts the scanner without asking.
    shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
    final ActivityController<SeatSelectActivity> controller = Robolectric.buildActivity(SeatSelectActivity.class).setup();
    final SeatSelectActivity select = controller.get();
    select.findViewById(R.id.btn_scan).performClick();
    final Intent scan = shadowOf(select).getNextStartedActivityForResult().intent;
    final ConcessionScannerActivity scanner = Robolectric.buildActivity(ConcessionScannerActivity.class, scan).setup().get();
    scanner.handleResult(new Result(ticket, null, null, BarcodeFormat.QR_CODE));
    // A ticket alone is not enough while seat scan is on: a dialog asks for the seat.
    await(true, () -> shows(ShadowDialog.getLatestDialog(), scanner.getString(R.string.dialog_scanner_seat_required)));
    // B-3 is read as row B, seat 3.
    scanner.handleResult(new Result("B-3", null, null, BarcodeFormat.QR_CODE));
    await(true, scanner::isFinishing);
    assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
    // The result pairs the ticket code with the row and seat, compared with equals.
    assertEquals(new SeatSelectData(ticket, "B", "3"), shadowOf(scanner).getResultIntent().getParcelableExtra("seat_select_data"));

    // The result arrives while the screen is paused, and the shop is started after resume.
    controller.pause();
    shadowOf(select).receiveResult(scan, Activity.RESULT_OK, shadowOf(scanner).getResultIntent());
    controller.resume();
    assertTrue(awaitStarted(select).getStringExtra("web_url").startsWith(server.baseUrl() + "shop/"));
  }

  @Test public void invalidTicketAndSeatCodesShowTheirToasts() throws Exception {
    final ConcessionScannerActivity scanner = Robolectric.buildActivity(ConcessionScannerActivity.class).setup().get();
    // An EAN-13 barcode is not a ticket code and gives the invalid-code toast.
    scanner.handleResult(new Result("4006381333931", null, null, BarcodeFormat.EAN_13));
    await(scanner.getString(R.string.dialog_scanner_code_invalid), ShadowToast::getTextOfLatestToast);
    // The ticket code is accepted even as CODE_128, shown by a dialog appearing.
    scanner.handleResult(new Result(ticket, null, null, BarcodeFormat.CODE_128));
    await(true, () -> ShadowDialog.getLatestDialog() != null);
    // B-3-1 has one part more than a row and seat, so the seat-invalid toast follows.
    scanner.handleResult(new Result("B-3-1", null, null, BarcodeFormat.QR_CODE));
    await(scanner.getString(R.string.dialog_scanner_code_seat_invalid), ShadowToast::getTextOfLatestToast);
  }

  /**
   * Waits until an activity for result is recorded, then takes it off the queue and returns its
   * intent.
   */
  private static Intent awaitStarted(Activity activity) throws InterruptedException {
    await(true, () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
    return shadowOf(activity).getNextStartedActivityForResult().intent;
  }

  private static boolean shows(Dialog dialog, String text) {
    // True only for a dialog that exists, is showing and has the text somewhere in its window's
    // views.
    return dialog != null && dialog.isShowing() && shadowOf(dialog.getWindow().getDecorView()).innerText().contains(text);
  }

  /**
   * Polls up to 100 rounds of 50 ms, idling the main looper, until expected equals the supplied
   * value. Comparing from expected lets actual be null.
   */
  private static void await(Object expected, Supplier<?> actual) throws InterruptedException {
    for (int i = 0; i < 100 && !expected.equals(actual.get()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(expected, actual.get());
  }
}
