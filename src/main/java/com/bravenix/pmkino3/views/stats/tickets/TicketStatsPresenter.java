/*
 * Loads the attendance list for one day, sorts it by the chosen method and hands it to the view. A
 * new request disposes the one before it, and detaching disposes the one still running.
 */
package com.bravenix.pmkino3.views.stats.tickets;

import com.annimon.stream.Stream;
import com.bravenix.pmkino3.AppComponent;
import com.bravenix.pmkino3.controllers.network.api.ApiManager;
import com.bravenix.pmkino3.models.AttendanceStats;
import com.bravenix.pmkino3.models.mvp.AppPresenter;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;

import java.util.List;

import org.threeten.bp.LocalDate;

public class TicketStatsPresenter extends AppPresenter<TicketStatsMvp.View> implements TicketStatsMvp.Presenter {
	ApiManager api;
	
	private Disposable subscription = Disposables.empty();
	
	@Override public void onCreateComponent(AppComponent appComponent) {
		super.onCreateComponent(appComponent);
		appComponent.inject(this);
	}
	
	/**
	 * The view asks again when it resumes, so a request still running is dropped.
	 */
	@Override public void onDetached() {
		super.onDetached();
		subscription.dispose();
	}
	
	@Override public void getStatistics(LocalDate date, int sortMethod) {
		getView().onDateUpdated(date);
		getView().onSortMethodUpdated(sortMethod);
		
		// Dropping the older request keeps a late answer for a previous date or sort from
		// replacing the newer one.
		subscription.dispose();
		subscription = api.getAttendanceStatistics(date)
			.map(stats -> sort(stats.getItems(), sortMethod))
			.compose(asyncSingle())
			.compose(handleLoadingSingle())
			.subscribe(
				items -> getView().onTicketsUpdated(items),
				e -> getView().onTicketsError(e));
	}
	
	/**
	 * Most tickets first, earliest first, by movie name, or by theatre then time.
	 */
	private static List<AttendanceStats.Item> sort(List<AttendanceStats.Item> items, int sortMethod) {
		Stream<AttendanceStats.Item> stream = Stream.of(items);
		// A sort method outside 0 to 3 matches no case and leaves the server's order.
		switch(sortMethod) {
			// Negating the count turns the ascending sort into most tickets first.
			case 0: stream = stream.sortBy(item -> -item.totalCount()); break;
			case 1: stream = stream.sortBy(item -> item.getTime()); break;
			case 2: stream = stream.sortBy(item -> item.getMovieName()); break;
			// Sorting by time and then by theatre leaves theatre as the main key and time as the
			// order within a theatre, as the second sort keeps items with equal theatres in their
			// time order.
			case 3: stream = stream.sortBy(item -> item.getTime()).sortBy(item -> item.getTheatreName()); break;
		}
		return stream.toList();
	}
}
