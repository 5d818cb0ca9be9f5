/*
 * Tests for the purchase list that MainActivity shows, run against the fake server with one shared
 * e-mail address. Purchases are sold on the server and the user is logged in through the auth
 * manager before the list opens. Rows, popup menus and dialogs are then driven by their visible
 * text. `find` walks a view tree, or a dialog's decor view, depth-first for a TextView with
 * exactly the given text. `await` polls a value up to 100 times, sleeping 50 ms and idling the
 * main looper between tries, and then asserts it.
 */
package com.bravenix.pmkino3.views.main.purchase.list;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.views.cancelres.CancelResActivity;
import com.bravenix.pmkino3.views.main.MainActivity;

import de.filmpalastsalzwedel.android.R;

import java.util.Collections;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class PurchaseListFragmentTest extends ServerTest {
  /**
   * The user and both sales share this address, so server.purchaseIds(MAIL) covers every purchase
   * of the test.
   */
  private static final String MAIL = "kunde@example.org";
  /**
   * Cast to App because App.daggerComponent takes it to reach the auth manager.
   */
  private final App app = (App) RuntimeEnvironment.getApplication();

  // Two purchases show as two rows; one past its cancel end is deleted after the prompt, a bought one cancelled on the server.
  @Test public void listsDeletesAndCancelsPurchases() throws Exception {
    final ZonedDateTime now = ZonedDateTime.now(ZoneId.of("Europe/Berlin"));
    // signIn(true) is passed as the buyer, so the user exists and is logged in before this sale.
    // The show starts 20 minutes from now.
    final String soon = server.sell(server.addPerformance(server.addMovie("Bald", "", 90, 1), now.plusMinutes(20), "Kino 1", 3, 4, false),
        signIn(true), singletonMap("adult", 1), true, now.toLocalDateTime());
    server.sell(server.addPerformance(server.addMovie("Später", "", 90, 1), now.plusDays(2).withHour(20), "Kino 2", 3, 4, false),
        MAIL, singletonMap("adult", 2), true, now.toLocalDateTime());
    // Opened only after both sales and the login, so the first load already sees two purchases.
    final MainActivity main = openList();
    final RecyclerView rv = main.findViewById(R.id.rv_items);
    await(2, rv::getChildCount);

    // For the show starting soon, the last popup item is the delete action.
    assertEquals(main.getString(R.string.menu_purchase_delete), pickLastAction(rv, "Bald"));
    find(ShadowDialog.getLatestDialog(), main.getString(R.string.button_yes)).performClick();
    await(1, rv::getChildCount);

    assertEquals(main.getString(R.string.menu_purchase_cancel), pickLastAction(rv, "Später"));
    // The cancel action starts CancelResActivity for a result. The test builds that activity from
    // the captured intent and hands its result back by hand.
    final Intent cancel = shadowOf(main).getNextStartedActivityForResult().intent;
    final CancelResActivity res = Robolectric.buildActivity(CancelResActivity.class, cancel).setup().get();
    await(true, res::isFinishing);
    // Only the deleted purchase is left on the server, so the delete removed it from the list but
    // not from the server.
    assertEquals(Collections.singletonList(soon), server.purchaseIds(MAIL));
    // The list only updates once this result reaches MainActivity, then it drops to zero rows and
    // shows the success toast.
    shadowOf(main).receiveResult(cancel, shadowOf(res).getResultCode(), shadowOf(res).getResultIntent());
    await(0, rv::getChildCount);
    assertEquals(main.getString(R.string.toast_cancelres_success), ShadowToast.getTextOfLatestToast());
  }

  /**
   * Without signIn, opening the list shows the login dialog, and cancelling it finishes
   * MainActivity.
   */
  @Test public void signedOutShowsTheLoginDialogWhoseCancelClosesTheScreen() {
    final MainActivity main = openList();
    final Dialog login = ShadowDialog.getLatestDialog();
    assertNotNull(find(login, main.getString(R.string.dialog_login_title)));
    find(login, main.getString(R.string.button_cancel)).performClick();
    assertTrue(main.isFinishing());
  }

  // An unconfirmed e-mail shows AccountNotVerified; its Resend asks the server for a new mail.
  @Test public void unconfirmedEmailOffersToResendTheMail() throws Exception {
    signIn(false);
    final MainActivity main = openList();
    // The resend button comes after an asynchronous check, so the test waits for it before
    // clicking.
    await(true, () -> find(ShadowDialog.getLatestDialog(), main.getString(R.string.button_resend)) != null);
    find(ShadowDialog.getLatestDialog(), main.getString(R.string.button_resend)).performClick();
    // Passes only once the server has counted exactly one verification mail and the dialog has
    // closed.
    await(true, () -> server.verificationMails(MAIL) == 1 && !ShadowDialog.getLatestDialog().isShowing());
  }

  /**
   * Adds the user with password "geheim" and logs in, blocking until done. It returns MAIL so it
   * can stand in a sale call as the buyer.
   */
  private String signIn(boolean confirmed) {
    server.addUser(MAIL, "geheim", "Erika", confirmed);
    App.daggerComponent(app).authManager().login(Credentials.create(MAIL, "geheim")).blockingGet();
    return MAIL;
  }

  private MainActivity openList() {
    // The tests rely on the "purchases" extra to land MainActivity on the purchase list.
    final MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class).putExtra("purchases", true)).setup().get();
    shadowOf(Looper.getMainLooper()).idle();
    return main;
  }

  /**
   * Clicks every row that holds the title, takes the most recent popup and calls its listener for
   * the last item. It then idles the looper and returns that item's title. If no row matches, the
   * popup read is an older one or none.
   */
  private static String pickLastAction(RecyclerView rv, String title) {
    for (int i = 0; i < rv.getChildCount(); i++) {
      if (find(rv.getChildAt(i), title) != null) rv.getChildAt(i).performClick();
    }
    final PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
    final MenuItem item = popup.getMenu().getItem(popup.getMenu().size() - 1);
    shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(item);
    shadowOf(Looper.getMainLooper()).idle();
    return item.getTitle().toString();
  }

  /**
   * Only the first match in depth-first child order is returned, and the match is exact and
   * case-sensitive. It returns null when nothing matches.
   */
  private static View find(Object root, String text) {
    final View view = root instanceof Dialog ? ((Dialog) root).getWindow().getDecorView() : (View) root;
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return view;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        final View found = find(((ViewGroup) view).getChildAt(i), text);
        if (found != null) return found;
      }
    }
    return null;
  }

  /**
   * `expected` is boxed, so 2 compares as an Integer with the boxed child count and true as a
   * Boolean. Polling is capped at about 5 seconds.
   */
  private static void await(Object expected, Supplier<?> actual) throws InterruptedException {
    for (int i = 0; i < 100 && !expected.equals(actual.get()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(expected, actual.get());
  }
}
