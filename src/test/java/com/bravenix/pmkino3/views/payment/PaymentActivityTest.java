/*
 * Tests for the payment screen, which hosts the payment page in a web view, and for the Saferpay
 * URL handler. `open` takes a booking up to the pay button and builds PaymentActivity from the
 * intent that button starts. It keeps `booking` and `started` so a test can hand the payment
 * result back. `payThrough` fetches the payment page over HTTP and opens one of its links without
 * following redirects. It then gives the redirect target to the web view's client, as a browser
 * would, which should finish the activity. The last test checks the handler's URL checks directly.
 */
package com.bravenix.pmkino3.views.payment;

import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.EMAIL;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.await;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.confirm;
import static com.bravenix.pmkino3.views.main.confirm.ConfirmFragmentTest.storedAfterCheckout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.api.CheckoutCart;
import com.bravenix.pmkino3.payment.saferpay.SaferpayWebViewHandler;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;
import com.bravenix.pmkino3.views.payment.webview.WebViewPaymentFragment;

import de.filmpalastsalzwedel.android.R;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PaymentActivityTest extends ServerTest {

  private BookingActivity booking;
  private Intent started;

  private PaymentActivity open() {
    // confirm is given the server and 2 seats, which are paid on the payment page.
    booking = confirm(server, 2);
    booking.findViewById(R.id.button_pay).performClick();
    // The pay button starts PaymentActivity; the intent is kept to build it and to deliver its
    // result.
    started = shadowOf(booking.getApplication()).getNextStartedActivity();
    PaymentActivity pay = Robolectric.buildActivity(PaymentActivity.class, started).setup().get();
    await(() -> pay.getTopFragment() instanceof WebViewPaymentFragment);
    return pay;
  }

  /** Pays two adults on the payment page: opens its link with the id, as the page's browser would, and goes where the server sends it. */
  private PaymentActivity payThrough(String linkId) throws IOException {
    PaymentActivity pay = open();
    String pageUrl = pay.getTopFragment().getArguments().getString("payment_url");
    WebView webView = pay.findViewById(R.id.webview);
    WebViewClient client = shadowOf(webView).getWebViewClient();
    // The page URL and the link must load normally, so the client returns false for both.
    assertFalse(client.shouldOverrideUrlLoading(webView, pageUrl));
    // The page is downloaded directly, not rendered by the WebView, to find its links.
    String page = new String(new URL(pageUrl).openStream().readAllBytes(), StandardCharsets.UTF_8);
    // The pattern needs the id attribute right before href with one space; for "pay", group 1
    // holds the href.
    Matcher link = Pattern.compile("id=\"" + linkId + "\" href=\"([^\"]+)\"").matcher(page);
    assertTrue(page, link.find());
    // The href may be relative, so it is resolved against the page URL.
    String linked = URI.create(pageUrl).resolve(link.group(1)).toString();
    assertFalse(client.shouldOverrideUrlLoading(webView, linked));
    HttpURLConnection connection = (HttpURLConnection) new URL(linked).openConnection();
    // The redirect is not followed, so its Location can be handed to the client, as the web view
    // would see it.
    connection.setInstanceFollowRedirects(false);
    assertEquals(302, connection.getResponseCode());
    // The client takes over only the redirect target and finishes the activity.
    assertTrue(client.shouldOverrideUrlLoading(webView, connection.getHeaderField("Location")));
    assertTrue(pay.isFinishing());
    return pay;
  }

  @Test public void aPaidPageReturnsOkAndTheConfirmScreenStoresTheBoughtTickets() throws IOException {
    PaymentActivity pay = payThrough("pay");
    assertEquals(Activity.RESULT_OK, shadowOf(pay).getResultCode());
    // The booking screen stores the purchase only once this result reaches it.
    shadowOf(booking).receiveResult(started, Activity.RESULT_OK, shadowOf(pay).getResultIntent());
    List<Purchase> stored = storedAfterCheckout();
    assertTrue(stored.get(0).isBought());
    assertEquals(server.purchaseIds(EMAIL), List.of(stored.get(0).getId()));
  }

  @Test public void theFailureUrlEndsWithTheFailureResult() throws IOException {
    PaymentActivity pay = payThrough("cancel");
    assertEquals(Activity.RESULT_CANCELED, shadowOf(pay).getResultCode());
    assertEquals(pay.getString(R.string.toast_payment_failed), ShadowToast.getTextOfLatestToast());
    // The cancel link leaves no purchase on the server.
    assertTrue(server.purchaseIds(EMAIL).isEmpty());
  }

  @Test public void thePaymentScreenClosesAtTheReservationsDeadline() {
    PaymentActivity pay = open();
    // Advancing the main looper's clock by 11 minutes runs the delayed close of the screen.
    ShadowLooper.idleMainLooper(11, TimeUnit.MINUTES);
    assertTrue(ShadowToast.showedToast(pay.getString(R.string.toast_payment_expired)));
    assertTrue(pay.isFinishing());
  }

  @Test public void saferpayHandlerClassifiesEachUrlKind() {
    SaferpayWebViewHandler handler = new SaferpayWebViewHandler();
    // The success URL with a query counts as success, as does the success scheme. An https URL
    // whose path merely ends in success does not.
    assertTrue(handler.isSuccess(CheckoutCart.DEFAULT_SUCCESS_URL + "?token=1"));
    assertTrue(handler.isSuccess("success://done"));
    assertFalse(handler.isSuccess("https://pay.example/success"));
    for (String url : new String[] {CheckoutCart.DEFAULT_FAILURE_URL, "fail://x", "back://x"}) {
      // Each URL goes through convert before isFailure, and the result must be an abort; none of
      // them counts as success.
      assertTrue(url, handler.isFailure(handler.convert(url)).isAbort());
      assertFalse(url, handler.isSuccess(url));
    }
    assertFalse(handler.isFailure("https://pay.example/failure").isAbort());
  }
}
