/*
 * Contract between the concession seat selection screen and SeatSelectPresenter: the view asks for
 * setup, a scan or the next step, and the presenter answers through the view callbacks below.
 */
package com.bravenix.pmkino3.views.main.concession.seat

import com.bravenix.pmkino3.models.SeatSelectData
import com.bravenix.pmkino3.models.mvp.MvpView
import com.bravenix.pmkino3.models.mvp.Presenter

interface SeatSelectMvp {

    interface ArticleBookingPresenter : Presenter<ArticleBookingView> {
        fun requestSetup()
        fun requestScanTicket()
        /**
         * data is null while no ticket is chosen; the presenter then reports TICKET_NOT_SELECTED.
         */
        fun requestNext(data: SeatSelectData?)
    }

    interface ArticleBookingView : MvpView {
        fun onNetworkAvailable()
        fun onErrorNotSignedIn()
        fun onSyncNotPossible(error: SeatSelectPresenter.Error)
        fun onErrorNetworkRequired()
        fun onErrorTicketSync()
        fun onErrorTicketLoad()
        fun onPreloadBookingWebView(url: String)
        fun onRequestScanTicketSuccess()
        fun onRequestScanSeatSuccess(data: SeatSelectData)
        /**
         * The flag passes on whether the cinema's seat scanning is on.
         */
        fun onListUpdated(items: List<Data>, concessionsSeatScanEnabled: Boolean)
        fun onRequestNextFailed(error: SeatSelectPresenter.Error, data: SeatSelectData?)
        fun onRedirectToBooking(bookingUrl: String)
        fun onDisabled()
    }
}
