/*
 * One test of the ticket pickers in BookingActivity, built on the helpers of BookingActivityTest.
 * Three adult seats are sold beforehand. With the FSK filters off and the activity restarted, the
 * pickers show three price groups. Taps on the more and less buttons then show that groups of one
 * seat type share its free seats. `count` reads the counter of the named picker row.
 */
package com.bravenix.pmkino3.views.main.ticketselect;

import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.EMAIL;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.await;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.row;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.seed;
import static com.bravenix.pmkino3.views.main.booking.BookingActivityTest.tap;
import static org.junit.Assert.assertEquals;

import android.view.ViewGroup;
import android.widget.TextView;

import com.bravenix.pmkino3.ServerTest;
import com.bravenix.pmkino3.models.Movie;
import com.bravenix.pmkino3.views.main.booking.BookingActivity;

import de.filmpalastsalzwedel.android.R;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.threeten.bp.LocalDateTime;

@RunWith(RobolectricTestRunner.class)
public class TicketSelectFragmentTest extends ServerTest {

  private static String count(BookingActivity a, String name) {
    return ((TextView) row(a, name, R.id.tv_picker_counter)).getText().toString();
  }

  @Test public void priceGroupsOfOneSeatTypeShareItsFreeSeats() {
    Movie movie = seed(server, 2);
    // Selling three adult seats first leaves three regular seats free, the number the later taps
    // run into.
    server.sell(movie.getPerformances().get(0).getId(), EMAIL, Collections.singletonMap("adult", 3), true, LocalDateTime.now());
    ActivityController<BookingActivity> controller = Robolectric.buildActivity(BookingActivity.class,
        BookingActivity.newIntent(RuntimeEnvironment.getApplication(), movie, movie.getPerformances().get(0))).setup();
    BookingActivity a = controller.get();
    await(() -> a.getTopFragment() instanceof TicketSelectFragment && ((ViewGroup) a.findViewById(R.id.layout_ticket_pickers)).getChildCount() == 2);
    // the child price group shows as well when the FSK filters are off
    ((TicketSelectFragment) a.getTopFragment()).applyFskFilters = false;
    controller.pause().stop().start().resume();
    await(() -> ((ViewGroup) a.findViewById(R.id.layout_ticket_pickers)).getChildCount() == 3);

    // 3 free regular seats for Erwachsene and Kinder together, 2 wheelchair seats apart
    tap(a, "Erwachsene", R.id.button_picker_more);
    tap(a, "Erwachsene", R.id.button_picker_more);
    tap(a, "Kinder", R.id.button_picker_more);
    tap(a, "Erwachsene", R.id.button_picker_more);
    tap(a, "Kinder", R.id.button_picker_more);
    // The taps go Erwachsene twice, then Kinder, which uses up all 3 shared seats. The next
    // Erwachsene and Kinder taps are refused, leaving 2 and 1.
    assertEquals("2,1", count(a, "Erwachsene") + "," + count(a, "Kinder"));
    tap(a, "Kinder", R.id.button_picker_less);
    tap(a, "Erwachsene", R.id.button_picker_more);
    tap(a, "Rollstuhlplatz", R.id.button_picker_more);
    // One less Kinder frees a seat for a third Erwachsene. The wheelchair seat comes from its own
    // pool, so it still rises to 1.
    assertEquals("3,0,1", count(a, "Erwachsene") + "," + count(a, "Kinder") + "," + count(a, "Rollstuhlplatz"));
  }
}
