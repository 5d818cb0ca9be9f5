/*
 * Contract for the extensive statistics screen: the view requests a date range or moves one end of
 * it, and the presenter reports back the resulting range and the cinema name.
 */
package com.bravenix.pmkino3.views.stats.extensive

import com.bravenix.pmkino3.models.mvp.MvpView
import com.bravenix.pmkino3.models.mvp.Presenter as PresenterBase
import org.threeten.bp.LocalDate

interface ExtensiveStatsMvp {

    interface Presenter : PresenterBase<View> {
        fun requestRange(from: LocalDate, to: LocalDate)
        fun updateFromDate(from: LocalDate)
        fun updateToDate(to: LocalDate)
    }

    interface View : MvpView {
        fun onRangeUpdated(from: LocalDate, to: LocalDate)
        fun onCinemaUpdated(name: String)
    }
}
