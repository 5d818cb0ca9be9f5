/*
 * Drives the account dialogs built by Dialogs inside a MainActivity host under Robolectric,
 * against the test server inherited from ServerTest: entering contact info, attaching a customer
 * card, depositing into it and resending the verification mail. Each test shows a dialog, fills a
 * KinoEditText and clicks a button found by its label through press. It then polls with waitFor,
 * because server calls finish off the main thread and their results arrive as main-looper tasks.
 * Callbacks write into one-element arrays so the lambdas can record values for the assertions to
 * read afterwards.
 */
package com.bravenix.pmkino3.ui.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.views.main.MainActivity;

import de.filmpalastsalzwedel.android.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AccountDialogsTest extends ServerTest {

  /**
   * The Robolectric application, used to resolve expected strings and to reach the Dagger
   * component.
   */
  private final Application app = RuntimeEnvironment.getApplication();
  private Activity host;

  /**
   * A fresh, fully set-up MainActivity before each test gives the dialogs a window to attach to.
   */
  @Before public void openHost() {
    host = Robolectric.buildActivity(MainActivity.class).setup().get();
  }

  @Test public void contactInfoRefusesBlankAndKeepsTheText() throws InterruptedException {
    // Stays null unless the save callback runs, so the blank case can prove the callback never
    // fired.
    String[] saved = new String[1];
    Dialog dialog = Dialogs.contactInfo(host, text -> saved[0] = text);
    dialog.show();
    // Three spaces count as blank: the dialog stays open and shows the incomplete-input toast
    // instead of saving.
    press(dialog, R.id.et_contact_info, "   ", R.string.button_save);
    assertEquals(app.getString(R.string.toast_errorincompleteinput), ShadowToast.getTextOfLatestToast());
    assertTrue(dialog.isShowing() && saved[0] == null);

    // typing is stored a second after it stops and fills the field the next time
    String text = "Anna Kino, 0171 234567";
    ((KinoEditText) dialog.findViewById(R.id.et_contact_info)).setText(text);
    // A second dialog built from scratch is polled until its field shows the text typed into the
    // first one, which holds only once the delayed save has gone through.
    waitFor(() -> text.equals(((KinoEditText) Dialogs.contactInfo(host, t -> { }).findViewById(R.id.et_contact_info)).getText().toString()));
    press(dialog, R.id.et_contact_info, text, R.string.button_save);
    assertEquals(text, saved[0]);
    assertFalse(dialog.isShowing());
  }

  @Test public void customerCardAttachShowsWhyItFailed() throws InterruptedException {
    signIn(true);
    // Registers card 100200 with pin 1234, which the attach below must match.
    server.addCustomerCard("100200", "1234", 50f, 10f, null);
    boolean[] attached = new boolean[1];
    Dialog dialog = Dialogs.attachCustomerCard(host, () -> attached[0] = true, null);
    dialog.show();
    ((KinoEditText) dialog.findViewById(R.id.et_customercard_attach_id)).setText("100200");
    // The wrong pin 9999 leaves the dialog open, fires no callback and ends in the rejection
    // toast.
    press(dialog, R.id.et_customercard_attach_pin, "9999", R.string.button_customercardattach_continue);
    waitFor(() -> app.getString(R.string.toast_customercard_attach_rejected).equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(dialog.isShowing() && !attached[0]);

    press(dialog, R.id.et_customercard_attach_pin, "1234", R.string.button_customercardattach_continue);
    waitFor(() -> attached[0] && !dialog.isShowing());
    // After the right pin, the signed-in user carries the card id, read back through the auth
    // manager.
    assertEquals("100200", App.daggerComponent(app).authManager().currentUser().get().getCardId());

    // a second tap replaces the running attach, so success comes once
    int[] successes = new int[1];
    Dialog again = Dialogs.attachCustomerCard(host, () -> successes[0]++, null);
    again.show();
    ((KinoEditText) again.findViewById(R.id.et_customercard_attach_id)).setText("100200");
    press(again, R.id.et_customercard_attach_pin, "1234", R.string.button_customercardattach_continue);
    // Field 0 with null text only clicks, so the same data is sent a second time before the first
    // attach can answer.
    press(again, 0, null, R.string.button_customercardattach_continue);
    waitFor(() -> !again.isShowing());
    // Success is counted after settle, so an answer from the replaced attach would also be seen.
    settle();
    assertEquals(1, successes[0]);
  }

  @Test public void depositBelowTheMinimumIsRefused() {
    Float[] amount = new Float[1];
    int[] deposits = new int[1];
    Dialog dialog = Dialogs.depositIntoCustomerCard(host,
        App.daggerComponent(app).apiManager().getFeesDeposit().blockingGet(), value -> {
          amount[0] = value;
          deposits[0]++;
        }, null);
    dialog.show();
    assertTrue(((TextView) dialog.findViewById(R.id.tv_customer_card_deposit)).getText().toString().startsWith("Gebühr: 0,50"));
    // 9,50 is below the accepted minimum: the callback stays silent and the dialog stays open.
    press(dialog, R.id.et_customer_card_deposit, "9,50", R.string.button_next);
    assertTrue(dialog.isShowing() && amount[0] == null);
    // Enter deposits as the button does, once a press
    ((KinoEditText) dialog.findViewById(R.id.et_customer_card_deposit)).setText("12,50");
    // Down and up together make one Enter press, and the assertions expect exactly one deposit of
    // 12.5 from it, parsed from the comma decimal.
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
    dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_ENTER));
    assertEquals(12.5f, amount[0], 0f);
    assertEquals(1, deposits[0]);
    assertFalse(dialog.isShowing());
  }

  @Test public void accountNotVerifiedResendsTheMail() throws InterruptedException {
    // The signed-in user is left unconfirmed, so the dialog has a mail to resend.
    signIn(false);
    Dialog dialog = Dialogs.accountNotVerified(host, R.string.dialog_account_notverified_ticketsync_text);
    dialog.show();
    press(dialog, 0, null, R.string.button_resend);
    waitFor(() -> !dialog.isShowing());
    // The server counts exactly one verification mail for the user.
    assertEquals(1, server.verificationMails("anna@example.org"));
    assertEquals(app.getString(R.string.dialog_account_notverified_resend_ok, "anna@example.org"), ShadowToast.getTextOfLatestToast());

    // closed while a resend runs, the dialog reports no error
    Dialog closed = Dialogs.accountNotVerified(host, R.string.dialog_account_notverified_ticketsync_text);
    closed.show();
    synchronized (server) { // the server answers once the dialog is closed
      press(closed, 0, null, R.string.button_resend);
      press(closed, 0, null, R.string.button_ok);
      // Idling inside the lock runs the close before the server can reply.
      shadowOf(Looper.getMainLooper()).idle();
    }
    settle();
    // The resend still finishes, and its success toast is the latest one shown.
    assertEquals(app.getString(R.string.dialog_account_notverified_resend_ok, "anna@example.org"), ShadowToast.getTextOfLatestToast());
  }

  /**
   * Adds the user to the test server, confirmed or not, and logs in blocking, so the auth manager
   * has a current user before any dialog runs.
   */
  private void signIn(boolean confirmed) {
    server.addUser("anna@example.org", "geheim", "Anna Kino", confirmed);
    App.daggerComponent(app).authManager().login(Credentials.create("anna@example.org", "geheim")).blockingGet();
  }

  /**
   * Sets the field's text only when text is non-null, then clicks the view whose text matches the
   * button's label; field is read only in that case, so callers pass 0 for a plain click.
   */
  private static void press(Dialog dialog, int field, String text, int button) {
    if (text != null) ((KinoEditText) dialog.findViewById(field)).setText(text);
    ArrayList<View> views = new ArrayList<>();
    dialog.getWindow().getDecorView().findViewsWithText(views, dialog.getContext().getString(button), View.FIND_VIEWS_WITH_TEXT);
    // The last match is taken as the button when the label appears more than once in the window.
    views.get(views.size() - 1).performClick();
  }

  /**
   * Polls up to 100 times, 50 ms apart (about five seconds), running queued main-looper tasks each
   * time, then asserts the condition so that a timeout fails the test.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }
}
