/*
 * Robolectric tests for the movie info screen, run against the fake server that ServerTest
 * provides. Each test seeds a movie with performances and opens InfoActivity with a movie read
 * through the api manager. It waits for the progress bar to hide, then reads the day and time
 * wheels and taps them. `tap` sends a touch down and up and then advances the main looper one
 * second, so selection and posted work settle before the next assertion. The second test reads the
 * movie before one performance is added, so it only passes if the screen shows the movie as
 * reloaded from the server.
 */
package com.bravenix.pmkino3.views.main.info;

import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bravenix.pmkino3.App;
import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.models.Performance;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;
import com.bravenix.pmkino3.views.trailer.TrailerActivity;

import de.filmpalastsalzwedel.android.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;
import org.threeten.bp.format.DateTimeFormatter;

@RunWith(RobolectricTestRunner.class)
public class InfoActivityTest extends ServerTest {

  @Test public void daysTimesBookingTrailerAndShare() {
    Application app = RuntimeEnvironment.getApplication();
    // Two days ahead keeps every seeded show in the future, including the 18:00 one and the next
    // day's 17:15 one.
    ZonedDateTime day = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20).withMinute(30);
    long id = server.addMovie("Der Sternenfahrer", "Ein Pilot", 118, 1);
    server.setTrailer(id, "https://youtu.be/dQw4w9WgXcQ");
    // The id of the 20:30 show is kept because the booking intent must carry exactly this
    // performance.
    String evening = server.addPerformance(id, day, "Kino 1", 4, 6, false);
    // The 18:00 show is added after the 20:30 one, yet the wheel lists it first, so the wheel is
    // ordered by time rather than by insertion.
    server.addPerformance(id, day.withHour(18).withMinute(0), "Kino 1", 4, 6, false);
    server.addPerformance(id, day.plusDays(1).withHour(17).withMinute(15), "Kino 2", 4, 6, false);
    InfoActivity info = Robolectric.buildActivity(InfoActivity.class, InfoActivity.newIntent(app,
        App.daggerComponent(app).apiManager().getMovies().blockingGet().get(0), null)).setup().get();
    // the movie as the server has it now has come
    await(() -> info.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    ViewGroup days = info.findViewById(R.id.wheel_day_selection), times = info.findViewById(R.id.wheel_time_selection);
    DateTimeFormatter date = DateTimeFormatter.ofPattern("dd.MM.yyyy");
    // Two performances share the first day, yet only two day labels appear, so each day shows
    // once, read from tv_wheel_item2.
    assertEquals(date.format(day) + "," + date.format(day.plusDays(1)), texts(days, R.id.tv_wheel_item2));
    assertEquals("18:00,20:30", texts(times, R.id.tv_wheel_item));

    // a tap selects a time, a second tap books it
    tap(times, 1);
    // The first tap, one item right of the middle, must only select 20:30 and must not start any
    // activity.
    assertNull(shadowOf(app).getNextStartedActivity());
    tap(times, 0);
    // Once 20:30 is selected, a tap in the middle books it through BookingActivity, with the
    // Performance as a parcelable extra.
    Intent booking = shadowOf(app).getNextStartedActivity();
    assertEquals(BookingActivity.class.getName(), booking.getComponent().getClassName());
    assertEquals(evening, ((Performance) booking.getParcelableExtra("performance")).getId());
    tap(days, 1);
    assertEquals("17:15", texts(times, R.id.tv_wheel_item));
    // With no active network, the booking tap must start nothing and show the network toast
    // instead.
    shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
    tap(times, 0);
    assertNull(shadowOf(app).getNextStartedActivity());
    assertEquals(app.getString(R.string.toast_reservation_networkrequired), ShadowToast.getTextOfLatestToast());

    View trailer = info.findViewById(R.id.layout_trailer);
    assertEquals(View.VISIBLE, trailer.getVisibility());
    tap(trailer, 0);
    Intent play = shadowOf(app).getNextStartedActivity();
    assertEquals(TrailerActivity.class.getName(), play.getComponent().getClassName());
    assertEquals("https://youtu.be/dQw4w9WgXcQ", play.getStringExtra("trailer_url"));
    assertEquals("Der Sternenfahrer", play.getStringExtra("trailer_title"));

    info.findViewById(R.id.button_share).performClick();
    // Sharing goes through a chooser, so the ACTION_SEND intent is read from the EXTRA_INTENT of
    // the started intent.
    Intent send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
    assertEquals(Intent.ACTION_SEND, send.getAction());
    assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("Der Sternenfahrer"));
  }

  @Test public void theTimeWheelShowsTheReloadedMovie() {
    Application app = RuntimeEnvironment.getApplication();
    ZonedDateTime day = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20).withMinute(0);
    long id = server.addMovie("Film", "", 90, 1);
    server.addPerformance(id, day, "Kino 1", 2, 4, false);
    // This copy is read while the movie has only the 20:00 show, so it never holds the 19:45 one
    // added next.
    Movie fromDashboard = App.daggerComponent(app).apiManager().getMovies().blockingGet().get(0);
    String added = server.addPerformance(id, day.plusDays(1).withHour(19).withMinute(45), "Kino 2", 2, 4, false);
    InfoActivity info = Robolectric.buildActivity(InfoActivity.class, InfoActivity.newIntent(app, fromDashboard, null)).setup().get();
    ViewGroup days = info.findViewById(R.id.wheel_day_selection), times = info.findViewById(R.id.wheel_time_selection);
    await(() -> info.findViewById(R.id.progress_bar).getVisibility() == View.GONE);
    tap(days, 1);
    assertEquals("19:45", texts(times, R.id.tv_wheel_item));
    tap(times, 0);
    // Booking the 19:45 show works only if the screen replaced the stale movie with the one from
    // the server.
    assertEquals(added, ((Performance) shadowOf(app).getNextStartedActivity().getParcelableExtra("performance")).getId());
  }

  /**
   * Joins, with commas, the text of the TextView with textId in each wheel child, in child order;
   * every child must hold such a TextView.
   */
  private static String texts(ViewGroup wheel, int textId) {
    StringBuilder sb = new StringBuilder();
    for (int i = 0; i < wheel.getChildCount(); i++) {
      sb.append(i > 0 ? "," : "").append(((TextView) wheel.getChildAt(i).findViewById(textId)).getText());
    }
    return sb.toString();
  }

  /** Taps the middle, or on a wheel the item `offset` places after the one in the middle. */
  private static void tap(View view, int offset) {
    // With a width of 600, offset 0 taps x = 300 and offset 1 taps 300 + 100 = 400, one sixth of
    // the width per item.
    float x = view.getWidth() / 2f + offset * view.getWidth() / 6f;
    for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
      // A down and an up at the vertical centre make up one click; both use down time 0 and no
      // meta state.
      view.dispatchTouchEvent(MotionEvent.obtain(0, SystemClock.uptimeMillis(), action, x, view.getHeight() / 2f, 0));
    }
    // One second of looper time lets the wheel's scroll or selection and any delayed posts finish.
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
  }
}
