/*
 * Tests for the statistics screens of MainActivity, reached through drawer group 2, run against
 * the fake server. Sales are seeded with chosen booking times and the range is picked in a
 * DatePickerDialog. The screen's TextViews are then polled until they show the expected text.
 * `text` joins several TextViews with " | " and turns non-breaking spaces into plain ones, so
 * currency strings compare with plain spaces. `await` polls with looper idles like the other
 * screen tests.
 */
package com.bravenix.pmkino3.views.stats;

import static java.util.Collections.singletonMap;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.views.main.MainActivity;
import com.github.mikephil.charting.charts.PieChart;
import com.github.mikephil.charting.highlight.Highlight;

import de.filmpalastsalzwedel.android.R;

import java.time.Duration;
import java.util.function.Supplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.threeten.bp.LocalDate;
import org.threeten.bp.LocalDateTime;
import org.threeten.bp.ZoneId;
import org.threeten.bp.ZonedDateTime;

@RunWith(RobolectricTestRunner.class)
public class StatisticsTest extends ServerTest {
  private static final String MAIL = "kasse@example.org";
  /**
   * Two days ahead at 20:00, so the shows and all booking times are valid and the day before is
   * also a show day.
   */
  private final ZonedDateTime day = ZonedDateTime.now(ZoneId.of("Europe/Berlin")).plusDays(2).withHour(20).withMinute(0);

  // From after to moves to along (three sales of the day), to before from moves from along (the day before's one sale).
  @Test public void dateButtonsPickTheRangeWhoseTotalsSalesShows() throws Exception {
    server.addUser(MAIL, "x", "Kasse", true);
    final long movie = server.addMovie("Film", "", 90, 1);
    final String show = server.addPerformance(movie, day, "Kino 1", 4, 5, false);
    // Booking time five days before the show, outside any range picked later.
    final LocalDateTime early = day.minusDays(5).toLocalDateTime();
    server.sell(show, MAIL, singletonMap("adult", 2), true, early);
    server.sell(show, MAIL, singletonMap("child", 1), false, early);
    // The only sale booked on the picked day itself, two hours before the show.
    server.sell(show, MAIL, singletonMap("adult", 1), true, day.minusHours(2).toLocalDateTime());
    server.sell(server.addPerformance(movie, day.minusDays(1), "Kino 1", 4, 5, false), MAIL, singletonMap("adult", 1), true, early);
    // Concession of 12,00 on the picked day only, so it drops to 0,00 once the range moves to the
    // day before.
    server.addConcessionOrder(day.toLocalDateTime(), 12f);
    final Activity main = open(3).get();

    main.findViewById(R.id.button_stats_from).performClick();
    pick(day.toLocalDate());
    // 28,50 € is 19,00 € plus 9,50 €, the two booking amounts read next.
    await("28,50 €", () -> text(main, R.id.tv_stats_amounts_tickets));
    assertEquals(text(main, R.id.button_stats_from), text(main, R.id.button_stats_to));
    // 4 tickets: 2 and 1 bought, 1 reserved. Per visitor, 12,00 € over 4 tickets gives 3,00 €.
    assertEquals("Anzahl: 4 | Reservierungen: 1 / Zahlungen: 3 | 3 Buchungen, 19,00 € | 9,50 € | Anzahl: 1 | 12,00 € | 3,00 € pro Besucher",
        text(main, R.id.tv_stats_counts_tickets, R.id.tv_stats_counts_tickets_detailed, R.id.tv_stats_amounts_oldbookings,
            R.id.tv_stats_amounts_newbookings, R.id.tv_stats_counts_newbookings, R.id.tv_stats_amounts_concession, R.id.tv_stats_consumption_per_user));
    main.findViewById(R.id.button_stats_to).performClick();
    pick(day.toLocalDate().minusDays(1));
    // From moves back to the day before along with to, so only that day's show counts, and there
    // is no concession.
    await("9,50 € | 0,00 €", () -> text(main, R.id.tv_stats_amounts_tickets, R.id.tv_stats_amounts_concession));
  }

  // Sorted by time the row with no tickets comes first; a tap on the next row highlights that row's slice.
  @Config(qualifiers = "h1000dp")
  @Test public void ticketsSortByTimeAndHighlightTheTappedRowsSlice() throws Exception {
    server.addUser(MAIL, "x", "Kasse", true);
    server.addPerformance(server.addMovie("Eule", "", 90, 1), day.withHour(14), "Kino 3", 3, 4, false);
    server.sell(server.addPerformance(server.addMovie("Stern", "", 90, 1), day.withHour(17), "Kino 2", 3, 4, false), MAIL, singletonMap("adult", 1), true, day.toLocalDateTime());
    server.sell(server.addPerformance(server.addMovie("Nacht", "", 90, 1), day, "Kino 1", 3, 4, false), MAIL, singletonMap("adult", 3), true, day.toLocalDateTime());
    final ActivityController<MainActivity> controller = open(4);
    final Activity main = controller.get();
    main.findViewById(R.id.button_stats_date).performClick();
    pick(day.toLocalDate());
    final RecyclerView rows = main.findViewById(R.id.rv_stats);
    // The first order follows ticket counts 3, 1 and 0.
    await("Nacht Stern Eule", () -> names(rows));

    main.findViewById(R.id.button_stats_sort).performClick();
    // The dialog view with id 2 is clicked to sort by time, giving 14:00, 17:00, 20:00 below.
    ShadowDialog.getLatestDialog().findViewById(2).performClick();
    await("Eule Stern Nacht", () -> names(rows));
    assertEquals(main.getString(R.string.button_sort_stats_time), text(main, R.id.button_stats_sort));

    // Row 1 is Stern, with one ticket, so the highlighted entry's y must be 1.
    rows.getChildAt(1).performClick();
    final PieChart pie = main.findViewById(R.id.chart_stats);
    // The chart's current highlight is read by reflection, from a field named "highlight".
    final Highlight highlight = ReflectionHelpers.getField(pie, "highlight");
    assertEquals(1f, pie.getData().getDataSet().getEntryForIndex((int) highlight.getX()).getY(), 0f);

    // a chart switch that the screen leaves still ends, so the next tap switches back
    pie.performClick();
    // The chart switch is still running when the activity pauses and resumes.
    controller.pause().stop().start().resume();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    main.findViewById(R.id.chart_movies).performClick();
    shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    // After the movies chart is tapped, the pie is visible again, so the interrupted switch did
    // end.
    assertEquals(View.VISIBLE, pie.getVisibility());
  }

  /**
   * The drawer must be expanded before positions 3 and 4 reach the statistics items, as flat rows
   * of the expanded list.
   */
  private static ActivityController<MainActivity> open(int drawerPosition) {
    final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
    final MainActivity main = controller.get();
    final ExpandableListView drawer = main.findViewById(R.id.lv_drawer);
    drawer.expandGroup(2);
    drawer.performItemClick(null, drawerPosition, 0);
    shadowOf(Looper.getMainLooper()).idle();
    return controller;
  }

  private static void pick(LocalDate date) {
    final DatePickerDialog dialog = (DatePickerDialog) ShadowDialog.getLatestDialog();
    // DatePicker months are zero-based, so March gives 2.
    dialog.updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
    dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
  }

  /**
   * Joins the movie names of the laid-out rows with single spaces, in screen order.
   */
  private static String names(RecyclerView rows) {
    final StringBuilder names = new StringBuilder();
    for (int i = 0; i < rows.getChildCount(); i++) {
      names.append(i > 0 ? " " : "").append(((TextView) rows.getChildAt(i).findViewById(R.id.tv_movie_name)).getText());
    }
    return names.toString();
  }

  private static String text(Activity activity, int... ids) {
    final StringBuilder text = new StringBuilder();
    for (int id : ids) text.append(text.length() > 0 ? " | " : "").append(((TextView) activity.findViewById(id)).getText());
    return text.toString().replace('\u00a0', ' ');
  }

  /**
   * Polls up to 100 times, 50 ms apart, idling the main looper, and then asserts equality.
   */
  private static void await(Object expected, Supplier<?> actual) throws InterruptedException {
    for (int i = 0; i < 100 && !expected.equals(actual.get()); i++) {
      Thread.sleep(50);
      shadowOf(Looper.getMainLooper()).idle();
    }
    assertEquals(expected, actual.get());
  }
}
