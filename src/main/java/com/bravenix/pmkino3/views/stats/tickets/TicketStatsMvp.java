package com.bravenix.pmkino3.views.stats.tickets;

import com.bravenix.pmkino3.models.AttendanceStats;
import com.bravenix.pmkino3.models.mvp.MvpView;

import java.util.List;

import org.threeten.bp.LocalDate;

public interface TicketStatsMvp {
	interface View extends MvpView {
		void onDateUpdated(LocalDate date);

		/**
		 * Receives the sortMethod passed to getStatistics as it is.
		 */
		void onSortMethodUpdated(int method);

		/**
		 * Receives the items already in the order of the current sort method.
		 */
		void onTicketsUpdated(List<AttendanceStats.Item> tickets);

		void onTicketsError(Throwable e);
	}

	/**
	 * Sort methods: 0 popularity, 1 time, 2 alphabetical, 3 theatre.
	 */
	interface Presenter extends com.bravenix.pmkino3.models.mvp.Presenter<View> {
		/**
		 * A sortMethod outside 0 to 3 keeps the order the server sent.
		 */
		void getStatistics(LocalDate date, int sortMethod);
	}
}
