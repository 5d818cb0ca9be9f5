package com.bravenix.pmkino3.views.main.concession.scan

import com.bravenix.pmkino3.models.SeatSelectData
import com.bravenix.pmkino3.models.mvp.MvpView
import com.bravenix.pmkino3.models.mvp.Presenter

/**
 * Scanning a ticket code and, when the cinema scans seats, a seat code "row-col" after it.
 */
interface ConcessionScannerMvp {

    interface ScannerView : MvpView {
        fun onUpdate(state: State)
        fun onTicketScannedFailed()
        /**
         * needsSeat is true when a seat code has to be scanned after the ticket.
         */
        fun onTicketScannedSuccess(needsSeat: Boolean)
        fun onScanComplete(result: SeatSelectData)
        fun onSeatScannedFailed()
    }

    interface ScannerPresenter : Presenter<ScannerView>

    /**
     * These steps run in order. SeatSelectPresenter refuses to go on while the data is still at
     * SCAN_SEAT.
     */
    enum class State {
        SCAN_TICKET, SCAN_SEAT, SCAN_COMPLETE
    }
}
