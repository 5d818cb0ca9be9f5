/*
 * Robolectric tests of push topics, incoming push messages and the sign-in shortcut, each against
 * the loopback server from ServerTest. Helpers read the push manager's topic set by reflection,
 * fake a cinema switch through the app's event stream and search a view tree for a text.
 */
package com.bravenix.pmkino3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravenix.pmkino3.controllers.storage.Storages;
import com.bravenix.pmkino3.models.Cinema;
import com.bravenix.pmkino3.models.User;
import com.bravenix.pmkino3.models.api.Credentials;
import com.bravenix.pmkino3.models.event.SwitchCinemas;
import com.bravenix.pmkino3.notify.fcm.FcmMessagingService;
import com.bravenix.pmkino3.notify.fcm.FcmPushManager;
import com.bravenix.pmkino3.utils.Json;
import com.bravenix.pmkino3.views.StartActivity;
import com.bravenix.pmkino3.views.main.MainActivity;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListFragment;
import com.google.firebase.messaging.RemoteMessage;

import de.filmpalastsalzwedel.android.R;

import io.reactivex.subjects.Subject;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushAndShortcutsTest extends ServerTest {

  /**
   * The application Robolectric creates for this test; JUnit makes a new instance for each test
   * method.
   */
  private final App app = (App) RuntimeEnvironment.getApplication();

  @SuppressWarnings("unchecked")
  private Set<String> topics() throws ReflectiveOperationException {
    // Reads the private subscribedTopics set of the app's push manager, so the test sees the
    // joined topics directly.
    Field field = FcmPushManager.class.getDeclaredField("subscribedTopics");
    field.setAccessible(true);
    return (Set<String>) field.get(app.pushManager);
  }

  private void switchTo(String cinemaId) {
    // Builds the new cinema by replacing every occurrence of filmpalast-salzwedel in the current
    // cinema's JSON, then announces it as a SwitchCinemas event.
    String json = app.cinemaInfoProvider.getCinema().get().toJson().replace("filmpalast-salzwedel", cinemaId);
    App.daggerComponent(app).eventStream().emit(new SwitchCinemas(Json.from(json, Cinema.class)));
  }

  // A cinema switch drops the old cinema's topic and joins the new one's; without push consent none is joined.
  @Test public void cinemaSwitchMovesTheTopic() throws ReflectiveOperationException {
    // Topics are named prod.<cinema id>.all, and the seeded cinema has joined exactly its own.
    assertEquals(Collections.singleton("prod.filmpalast-salzwedel.all"), topics());
    switchTo("kino-zwei");
    assertEquals(Collections.singleton("prod.kino-zwei.all"), topics());
    AppComponent c = App.daggerComponent(app);
    // A separate Storage writes the withdrawn consent, which the test expects the next switch to
    // read.
    Storages.create(app, c.eventStream(), c::apiManager).setPushNotificationConsentGiven(false);
    switchTo("kino-drei");
    assertTrue(topics().isEmpty());
  }

  /**
   * Depth-first search for a TextView whose whole text equals the given string.
   */
  private static boolean shows(View view, String text) {
    if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) return true;
    if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        if (shows(((ViewGroup) view).getChildAt(i), text)) return true;
      }
    }
    return false;
  }

  // In the background a message becomes a notification that launches StartActivity; in front it shows in the Snackbar.
  @Test public void messageShowsAsNotificationOrSnackbar() throws InterruptedException {
    FcmMessagingService service = Robolectric.buildService(FcmMessagingService.class).create().get();
    // With no activity built yet, the message is expected to become a notification.
    service.onMessageReceived(new RemoteMessage.Builder("fcm").addData("title", "Neu").addData("message", "Heute Premiere").build());
    List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    assertEquals(1, posted.size());
    assertEquals("Heute Premiere", posted.get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    // The notification's content intent is unwrapped through its shadow to check which activity it
    // starts.
    assertEquals(StartActivity.class.getName(),
        shadowOf(posted.get(0).contentIntent).getSavedIntent().getComponent().getClassName());

    MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
    // Polls up to 100 times at 50 ms, about five seconds, until something observes the foreground
    // notification subject, a sign that MainActivity has subscribed; the cast assumes the push
    // manager returns a Subject.
    for (int i = 0; i < 100 && !((Subject<?>) app.pushManager.foregroundNotifications()).hasObservers(); i++) {
      Thread.sleep(50);
    }
    service.onMessageReceived(new RemoteMessage.Builder("fcm").addData("message", "Film ab").build());
    // Runs the work posted to the main thread so the Snackbar is in the view tree.
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(shows(main.getWindow().getDecorView(), "Film ab"));
    // Still one notification: the message received in front posted none.
    assertEquals(1, shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().size());
  }

  // Sign-in adds the "mypurchases" shortcut, which opens my purchases; sign-out removes it.
  @Test public void signInAddsAndSignOutRemovesTheShortcut() {
    ShortcutManager shortcuts = app.getSystemService(ShortcutManager.class);
    server.addUser("kunde@example.org", "geheim", "Erika", true);
    User user = app.authManager.login(Credentials.create("kunde@example.org", "geheim")).blockingGet();
    List<ShortcutInfo> dynamic = shortcuts.getDynamicShortcuts();
    // Signing in leaves exactly one dynamic shortcut.
    assertEquals(1, dynamic.size());
    assertEquals("mypurchases", dynamic.get(0).getId());
    Intent intent = dynamic.get(0).getIntent();
    // Starting MainActivity with the shortcut's own intent checks where it leads.
    MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    assertTrue(main.getSupportFragmentManager()
        .findFragmentById(R.id.include_activity_fragment_container) instanceof PurchaseListFragment);
    app.authManager.removeAccount(user).blockingGet();
    // Removing the account clears the dynamic shortcuts again.
    assertTrue(shortcuts.getDynamicShortcuts().isEmpty());
  }
}
