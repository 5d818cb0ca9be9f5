/*
 * Runs the app from its launcher activity through to the main screen under Robolectric, with the
 * test server from ServerTest. launch marks the intro showcase as displayed, starts StartActivity
 * and returns the intent it routed to. Robolectric only records started activities, so the tests
 * build the target activity themselves from that intent. They check the dashboard's movie pager,
 * the drawer's fragment switching and the tablet redirect to BlockedActivity.
 */
package com.bravenix.pmkino3.views.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.controllers.storage.Storages;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Purchase;
import com.bravenix.pmkino3.views.StartActivity;
import com.bravenix.pmkino3.views.blocked.BlockedActivity;
import com.bravenix.pmkino3.views.main.dashboard.DashboardFragment;
import com.bravenix.pmkino3.views.main.info.InfoActivity;
import com.bravenix.pmkino3.views.main.purchase.list.PurchaseListFragment;
import com.bravenix.pmkino3.views.main.settings.SettingsFragment;
import com.bravenix.pmkino3.views.stats.extensive.ExtensiveStatsFragment;
import com.bravenix.pmkino3.views.stats.sales.SalesStatsFragment;
import com.bravenix.pmkino3.views.stats.tickets.TicketStatsFragment;

import de.filmpalastsalzwedel.android.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends ServerTest {

  /**
   * The application cast to App, whose Dagger component supplies the managers used below.
   */
  private final App app = (App) RuntimeEnvironment.getApplication();

  private Intent launch() {
    AppComponent c = App.daggerComponent(app);
    // Sets the intro-showcase flag in storage before StartActivity reads it.
    Storages.create(app, c.eventStream(), c::apiManager).setIntroShowcaseDisplayed(true);
    Robolectric.buildActivity(StartActivity.class).setup();
    // The next started activity is where StartActivity routed; it is recorded but not launched.
    return shadowOf(app).getNextStartedActivity();
  }

  /**
   * Polls up to 100 rounds of 50 ms, idling the main looper and collecting the tv_title text of
   * every child the pager holds, until two distinct titles are seen. The set is returned even if
   * the wait ran out, so the caller's equality check reports the shortfall.
   */
  private static Set<String> titles(ViewPager pager) throws InterruptedException {
    Set<String> titles = new HashSet<>();
    for (int i = 0; i < 100 && titles.size() < 2; i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
      for (int p = 0; p < pager.getChildCount(); p++) {
        titles.add(((TextView) pager.getChildAt(p).findViewById(R.id.tv_title)).getText().toString());
      }
    }
    return titles;
  }

  // Launcher → router → main screen, whose dashboard shows the server's two movies; a tap opens the movie's info.
  @Test public void launcherOpensDashboardWithServerMovies() throws InterruptedException {
    // Two days ahead at 20:00 keeps both performances in the future whatever day the test runs.
    ZonedDateTime start = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20).withMinute(0);
    server.addPerformance(server.addMovie("Der Sternenfahrer", "Ein Pilot", 118, 2), start, "Kino 1", 4, 6, false);
    server.addPerformance(server.addMovie("Die kleine Eule", "Im Wald", 85, 1), start, "Kino 2", 4, 6, false);
    Intent next = launch();
    assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
    ViewPager pager = main.findViewById(R.id.vp_movies);
    Set<String> expected = new HashSet<>();
    expected.add("Der Sternenfahrer");
    expected.add("Die kleine Eule");
    // Set equality ignores page order, so the pager may show the movies in either sequence.
    assertEquals(expected, titles(pager));

    long t = SystemClock.uptimeMillis();
    // A down and an up at the same point 10,10 make a tap on the current page, which must open the
    // info screen for the movie asserted below.
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
    pager.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 10, 10, 0));
    Intent info = shadowOf(app).getNextStartedActivity();
    assertEquals(InfoActivity.class.getName(), info.getComponent().getClassName());
    assertEquals("Der Sternenfahrer", ((Movie) info.getParcelableExtra("movie")).getTitle());
  }

  // The drawer leads to each screen; the purchases extra ConfirmFragment sends to the open main screen shows my purchases.
  @Test public void drawerOpensEachScreen() {
    ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, launch()).setup();
    MainActivity main = controller.get();
    ExpandableListView drawer = main.findViewById(R.id.lv_drawer);
    // screens and positions are parallel: the drawer item at positions[i] must show screens[i] in
    // the fragment container. Position 2 has null, so only the click is made there, and position 0
    // comes last to return to the dashboard.
    Class<?>[] screens = {PurchaseListFragment.class, null, SalesStatsFragment.class, TicketStatsFragment.class,
        ExtensiveStatsFragment.class, SettingsFragment.class, DashboardFragment.class};
    int[] positions = {1, 2, 3, 4, 5, 6, 0};
    for (int i = 0; i < positions.length; i++) {
      // With no view, the position is passed as both position and id.
      drawer.performItemClick(null, positions[i], positions[i]);
      shadowOf(Looper.getMainLooper()).idle();
      if (screens[i] != null) assertEquals(screens[i], main.getSupportFragmentManager()
          .findFragmentById(R.id.include_activity_fragment_container).getClass());
    }
    // A new intent carrying an empty purchases list goes to the running activity, which must
    // switch to the purchase list.
    controller.newIntent(new Intent(app, MainActivity.class).putExtra("purchases", new ArrayList<Purchase>()));
    shadowOf(Looper.getMainLooper()).idle();
    assertTrue(main.getSupportFragmentManager()
        .findFragmentById(R.id.include_activity_fragment_container) instanceof PurchaseListFragment);
  }

  // A tablet configuration is routed to BlockedActivity, which shows its message.
  @Config(qualifiers = "sw600dp")
  @Test public void tabletLandsOnBlockedActivity() {
    Intent next = launch();
    assertEquals(BlockedActivity.class.getName(), next.getComponent().getClassName());
    BlockedActivity blocked = Robolectric.buildActivity(BlockedActivity.class, next).setup().get();
    // The message is read from the first child of the first view in the content frame.
    ViewGroup content = blocked.findViewById(android.R.id.content);
    assertEquals(app.getString(R.string.tv_blocked_tablet),
        ((TextView) ((ViewGroup) content.getChildAt(0)).getChildAt(0)).getText().toString());
  }
}
