/*
 * Tests for the settings screen, opened from the drawer of MainActivity, run against the fake
 * server. Users and customer cards are seeded on the server and logged in through the auth manager
 * before the screen opens. Preferences are then clicked and the resulting dialogs driven. `press`
 * types into a field of the dialog and clicks the matching button. `waitFor` polls a condition
 * with looper idles until it holds or the tries run out.
 */
package com.bravenix.pmkino3.views.main.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;

import androidx.preference.PreferenceCategory;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.controllers.auth.AuthManager;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.ui.KinoEditText;
import com.bravenix.pmkino3.views.main.MainActivity;
import com.bravenix.pmkino3.views.web.WebContentActivity;

import de.filmpalastsalzwedel.android.R;

import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest extends ServerTest {

  private final Application app = RuntimeEnvironment.getApplication();

  private SettingsFragment openSettings() {
    // Drawer position 3 opens settings. The first fragment of the support fragment manager is
    // taken as the SettingsFragment, so any other fragment at index 0 would fail the cast.
    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    ((ExpandableListView) main.findViewById(R.id.lv_drawer)).performItemClick(null, 3, 3);
    shadowOf(Looper.getMainLooper()).idle();
    return (SettingsFragment) main.getSupportFragmentManager().getFragments().get(0);
  }

  @Test public void deleteAccountNeedsTheRightPassword() throws InterruptedException {
    server.addUser("anna@example.org", "geheim", "Anna Kino", true);
    AuthManager auth = App.daggerComponent(app).authManager();
    auth.login(Credentials.create("anna@example.org", "geheim")).blockingGet();
    SettingsFragment settings = openSettings();
    String accountKey = app.getString(R.string.pref_account___key);
    // The account category title carries the user's name after the "Konto: " prefix.
    assertEquals("Konto: Anna Kino", settings.<PreferenceCategory>findPreference(accountKey).getTitle());
    settings.findPreference(app.getString(R.string.pref_account_delete___key)).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();

    // With the wrong password the error toast appears, while the dialog stays open and the user
    // stays on the server.
    press(dialog, R.id.et_account_delete, "falsch", R.string.button_delete);
    waitFor(() -> app.getString(R.string.dialog_account_delete_error_password).equals(ShadowToast.getTextOfLatestToast()));
    assertTrue(dialog.isShowing() && server.hasUser("anna@example.org"));

    // a second tap while the delete runs is ignored: one success, no error after it
    press(dialog, R.id.et_account_delete, "geheim", R.string.button_delete);
    press(dialog, R.id.et_account_delete, "geheim", R.string.button_delete);
    waitFor(() -> !dialog.isShowing());
    settle();
    // Two toasts in all, the earlier password error and one success, show that the second press
    // started no second delete.
    assertEquals(2, ShadowToast.shownToastCount());
    assertEquals(app.getString(R.string.dialog_account_delete_success), ShadowToast.getTextOfLatestToast());
    // Both the server account and the local session are gone.
    assertFalse(server.hasUser("anna@example.org") || auth.currentUser().isPresent());
    assertNull(settings.findPreference(accountKey));
  }

  @Test public void aUserWithoutACardAttachesOne() throws InterruptedException {
    server.addUser("anna@example.org", "geheim", "Anna Kino", true);
    // A free card that anna can attach with id 100200 and PIN 1234.
    server.addCustomerCard("100200", "1234", 50f, 10f, null);
    AuthManager auth = App.daggerComponent(app).authManager();
    auth.login(Credentials.create("anna@example.org", "geheim")).blockingGet();
    SettingsFragment settings = openSettings();
    String cardKey = app.getString(R.string.pref_account_customercard___key);
    settings.findPreference(cardKey).performClick();
    Dialog dialog = ShadowDialog.getLatestDialog();
    ((KinoEditText) dialog.findViewById(R.id.et_customercard_attach_id)).setText("100200");
    press(dialog, R.id.et_customercard_attach_pin, "1234", R.string.button_customercardattach_continue);
    waitFor(() -> !dialog.isShowing());
    // The user fetched from the server now carries the attached card id, and the attach preference
    // is removed.
    assertEquals("100200", auth.currentUserFresh().blockingGet().get().getCardId());
    assertNull(settings.findPreference(cardKey));
  }

  @Test public void signedOutShowsNoAccountAndTheCinemaPages() {
    SettingsFragment settings = openSettings();
    // When signed out, the account category is absent.
    assertNull(settings.findPreference(app.getString(R.string.pref_account___key)));
    PreferenceCategory about = settings.findPreference(app.getString(R.string.pref_about___key));
    StringBuilder titles = new StringBuilder();
    for (int i = 0; i < about.getPreferenceCount(); i++) titles.append(about.getPreference(i).getTitle()).append(',');
    // The trailing comma comes from appending one after every title.
    assertEquals("Einführung anzeigen,Impressum,AGB,Datenschutz,", titles.toString());
    // Index 1 is the imprint page, opened in WebContentActivity at the server's pages/imprint URL.
    assertEquals(WebContentActivity.class.getName(), about.getPreference(1).getIntent().getComponent().getClassName());
    assertEquals(server.baseUrl() + "pages/imprint", about.getPreference(1).getIntent().getStringExtra("web_url"));
  }

  /**
   * findViewsWithText matches views whose text contains the label, ignoring case. The last match
   * is clicked, so a button after a title with the same words wins, and no match throws
   * IndexOutOfBoundsException.
   */
  private void press(Dialog dialog, int field, String text, int button) {
    ((KinoEditText) dialog.findViewById(field)).setText(text);
    ArrayList<View> buttons = new ArrayList<>();
    dialog.getWindow().getDecorView().findViewsWithText(buttons, app.getString(button), View.FIND_VIEWS_WITH_TEXT);
    buttons.get(buttons.size() - 1).performClick();
  }

  /**
   * Tries up to 100 times, 50 ms apart, idling the main looper in between, and then asserts.
   */
  private static void waitFor(BooleanSupplier condition) throws InterruptedException {
    for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertTrue(condition.getAsBoolean());
  }
}
