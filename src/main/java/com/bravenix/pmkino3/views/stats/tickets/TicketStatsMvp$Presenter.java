package com.bravenix.pmkino3.views.stats.tickets;

import com.bravenix.pmkino3.models.mvp.Presenter;

import org.threeten.bp.LocalDate;

/**
 * Sort methods: 0 popularity, 1 time, 2 alphabetical, 3 theatre.
 */
public interface TicketStatsMvp$Presenter extends Presenter<TicketStatsMvp$View> {
	void getStatistics(LocalDate date, int sortMethod);
}
