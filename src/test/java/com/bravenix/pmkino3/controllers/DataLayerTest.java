/*
 * Robolectric tests of sign-in, purchase storage and API error handling against the loopback
 * server. Each test seeds the server itself, then drives the app's own AuthManager, ApiManager and
 * Storage through blocking calls.
 */
package com.bravenix.pmkino3.controllers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.annimon.stream.Stream;
import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.controllers.storage.Storage;
import com.bravenix.pmkino3.controllers.storage.Storages;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.models.Tickets;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.models.exception.ApiException;
import com.bravenix.pmkino3.models.exception.LoginCheckException;
import com.bravenix.pmkino3.utils.Json;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class DataLayerTest extends ServerTest {

  private static final String EMAIL = "kunde@example.org";

  /**
   * Looked up anew on each call from the test's application.
   */
  private AppComponent component() {
    return App.daggerComponent(RuntimeEnvironment.getApplication());
  }

  /**
   * Seeds the account on the server and signs in through the app, blocking until the user arrives.
   */
  private User signIn() {
    server.addUser(EMAIL, "geheim", "Erika", true);
    return component().authManager().login(Credentials.create(EMAIL, "geheim")).blockingGet();
  }

  // DeleteAccount's check: a wrong password answers user id 0 and signs nobody in; the right one signs in.
  @Test public void loginRightAndWrong() {
    server.addUser(EMAIL, "geheim", "Erika", true);
    AuthManager auth = component().authManager();
    // The raw API call does not fail on a wrong password; it answers user id 0.
    assertEquals(0, component().apiManager().login(Credentials.create(EMAIL, "falsch")).blockingGet().getUserId());
    try {
      // blockingGet wraps the checked failure in a RuntimeException, so the test checks its cause.
      auth.login(Credentials.create(EMAIL, "falsch")).blockingGet();
      fail();
    } catch (RuntimeException e) {
      assertTrue(e.getCause() instanceof LoginCheckException);
    }
    // The failed attempt leaves nobody signed in.
    assertFalse(auth.currentUser().isPresent());
    assertEquals("Erika", auth.login(Credentials.create(EMAIL, "geheim")).blockingGet().getUserName());
    assertEquals(EMAIL, auth.currentUser().get().getEmail());
  }

  // The server's current purchases are stored; expired ones and ones deleted on the device stay out.
  @Test public void purchasesMergedFromServerIntoStorage() {
    User user = signIn();
    long movie = server.addMovie("Der Sternenfahrer", "Teaser", 110, 1);
    // A show two days ahead at 20:00 Berlin time counts as current.
    ZonedDateTime start = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20).withMinute(0);
    String show = server.addPerformance(movie, start, "Kino 1", 4, 6, false);
    // Five days before that start is three days ago, so this show has expired.
    String past = server.addPerformance(movie, start.minusDays(5), "Kino 1", 4, 6, false);
    Map<String, Integer> two = Collections.singletonMap("adult", 2);
    String bought = server.sell(show, EMAIL, two, true, LocalDateTime.now().minusHours(2));
    String reserved = server.sell(show, EMAIL, two, false, LocalDateTime.now().minusHours(1));
    // Bought for the expired show, so the merge should leave it out.
    server.sell(past, EMAIL, two, true, LocalDateTime.now().minusDays(4));

    AppComponent c = component();
    Storage storage = Storages.create((App) RuntimeEnvironment.getApplication(), c.eventStream(), c::apiManager);
    assertTrue(storage.mergePurchasesWithNetwork(user).blockingGet());
    List<Purchase> stored = storage.storedPurchases(user).blockingFirst();
    // The ids are compared as sets, since the stored order is not asserted.
    assertEquals(new HashSet<>(Arrays.asList(bought, reserved)), new HashSet<>(Stream.of(stored).map(Purchase::getId).toList()));

    // stored again after a change, a purchase keeps one document, and the next merge runs
    Tickets changed = Json.from(Json.to(stored.get(0)).replace("\"keepAfterExpiration\":false", "\"keepAfterExpiration\":true"), Tickets.class);
    storage.storePurchase(user, changed).blockingGet();
    // Still two, so storing the changed purchase replaced its document rather than adding one.
    assertEquals(2, storage.storedPurchases(user).blockingFirst().size());
    storage.mergePurchasesWithNetwork(user).blockingGet();

    Purchase deleted = stored.get(0);
    storage.deletePurchase(user, deleted).blockingGet();
    // A merge after the local delete must not bring the purchase back from the server.
    storage.mergePurchasesWithNetwork(user).blockingGet();
    stored = storage.storedPurchases(user).blockingFirst();
    assertEquals(1, stored.size());
    assertFalse(deleted.getId().equals(stored.get(0).getId()));
  }

  // A non-2xx answer fails the call with ApiException and its status; an api key the server no longer knows signs out.
  @Test public void serverErrorReachesCallerAsApiException() {
    signIn();
    // Deleting the account on the server makes the stored api key unknown there.
    component().apiManager().deleteUser(EMAIL).blockingGet();
    try {
      component().apiManager().getPurchases().blockingGet();
      fail();
    } catch (ApiException e) {
      // The unknown key is answered with HTTP 401, carried in the ApiException's response.
      assertEquals(401, e.getResponse().getHttpStatus());
    }
    // The fresh lookup and the cached current user both come back empty, so the 401 signed the
    // user out.
    assertFalse(component().authManager().currentUserFresh().blockingGet().isPresent());
    assertFalse(component().authManager().currentUser().isPresent());
  }
}
