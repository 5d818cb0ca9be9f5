/*
 * Keeps the date range of the extensive statistics screen and echoes each change to the view
 * together with the selected cinema's name. The two update methods move one end and pass the
 * result to requestRange, which must have run once first so that both lateinit dates are set.
 */
package com.bravenix.pmkino3.views.stats.extensive

import com.bravenix.pmkino3.AppComponent
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.models.mvp.AppPresenter
import org.threeten.bp.LocalDate

class ExtensiveStatsPresenter : AppPresenter<ExtensiveStatsMvp.View>(), ExtensiveStatsMvp.Presenter {

    /**
     * Filled by appComponent.inject in onCreateComponent, so it can be used only after that call.
     */
    lateinit var cinemaInfoProvider: CinemaInfoProvider

    private lateinit var from: LocalDate
    private lateinit var to: LocalDate

    override fun onCreateComponent(appComponent: AppComponent) {
        super.onCreateComponent(appComponent)
        appComponent.inject(this)
    }

    override fun requestRange(from: LocalDate, to: LocalDate) {
        this.from = from
        this.to = to
        view?.onRangeUpdated(from, to)
        // The name is sent only when a cinema is selected; otherwise the view gets the range
        // alone.
        cinemaInfoProvider.cinema.ifPresent { cinema -> view?.onCinemaUpdated(cinema.name) }
    }

    /**
     * A from date after the to date moves the to date along, so the range never inverts.
     */
    override fun updateFromDate(from: LocalDate) = requestRange(from, if (from.isAfter(to)) from else to)

    /**
     * Example: with from 10 March, a new to date of 5 March gives the range 5 to 5 March.
     */
    override fun updateToDate(to: LocalDate) = requestRange(if (to.isBefore(from)) to else from, to)
}
