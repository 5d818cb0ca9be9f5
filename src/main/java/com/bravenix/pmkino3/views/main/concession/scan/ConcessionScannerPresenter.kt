/*
 * Presenter that builds SeatSelectData from scanned barcodes in a ticket step and a seat step.
 * Results from requestProcessResult go through a PublishSubject, are debounced, and are then
 * handled according to the state that the current data derives from the cinema's
 * concessionsSeatScan flag. After each handled result the view receives an outcome callback and
 * then the new state. requestSetup must subscribe before results arrive, and onDestroy disposes
 * that subscription.
 */
package com.bravenix.pmkino3.views.main.concession.scan

import com.annimon.stream.Stream
import com.google.zxing.BarcodeFormat
import com.google.zxing.Result
import com.bravenix.pmkino3.AppComponent
import com.bravenix.pmkino3.controllers.auth.AuthManager
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.controllers.network.api.ApiManager
import com.bravenix.pmkino3.controllers.rx.RxSchedulers
import com.bravenix.pmkino3.models.SeatSelectData
import com.bravenix.pmkino3.models.mvp.AppPresenter
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp.ScannerPresenter
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp.ScannerView
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp.State

import io.reactivex.Observable
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.subjects.PublishSubject

import java.util.concurrent.TimeUnit

import javax.inject.Inject

class ConcessionScannerPresenter : AppPresenter<ScannerView>(), ScannerPresenter {

    @Inject lateinit var schedulers: RxSchedulers
    @Inject lateinit var auth: AuthManager
    @Inject lateinit var api: ApiManager
    @Inject lateinit var cinemaInfoProvider: CinemaInfoProvider

    /**
     * A PublishSubject does not replay, so results pushed before requestSetup subscribes are lost.
     */
    private val scanResultStreams = PublishSubject.create<Result>()
    private val subscriptions = CompositeDisposable()
    private var disposable: Disposable? = null
    /**
     * Starts empty and is replaced by the setup data or by each accepted scan.
     */
    private var data = SeatSelectData()

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.clear()
        disposable?.dispose()
    }

    override fun onCreateComponent(component: AppComponent) {
        super.onCreateComponent(component)
        component.inject(this)
    }

    fun requestSetup(data: SeatSelectData?) {
        // Null keeps the current data.
        data?.let { this.data = it }

        view?.onUpdate(determineState())

        // Disposing the earlier subscription first means repeated setup calls do not handle each
        // scan twice.
        disposable?.dispose()
        // Debounce passes only the last result of a burst that is followed by 100 ms of quiet, so
        // rapid repeats of one code are handled once.
        disposable = scanResultStreams
                .debounce(100, TimeUnit.MILLISECONDS)
                .flatMap<Result> { Observable.just(it) }
                .compose(asyncObservable())
                .subscribe { result -> when (determineState()) {
                    // The branch is chosen per result from the state at the moment of handling;
                    // any other state throws inside the subscriber.
                    State.SCAN_TICKET -> processTicketResult(result)
                    State.SCAN_SEAT -> processSeatResult(result)
                    else -> throw IllegalStateException("Illegal state")
                } }
    }

    fun requestProcessResult(rawResult: Result) = scanResultStreams.onNext(rawResult)

    private fun processTicketResult(result: Result) {
        // True exactly when the format is CODE_128, CODE_39 or QR_CODE.
        if (Stream.of(BarcodeFormat.CODE_128, BarcodeFormat.CODE_39, BarcodeFormat.QR_CODE)
                        .filter { format -> result.barcodeFormat == format }
                        .toList()
                        .isNotEmpty()) {
            // Replaces all earlier data, including any row and column, with data built from the
            // ticket text.
            this.data = SeatSelectData(result.text)

            // getState decides the outcome: a complete state finishes, a seat state asks for a
            // seat, and any other state is reported as a failed ticket.
            when (determineState()) {
                State.SCAN_COMPLETE -> view?.onScanComplete(this.data)
                State.SCAN_SEAT -> view?.onTicketScannedSuccess(true)
                else -> view?.onTicketScannedFailed()
            }
        } else view?.onTicketScannedFailed()

        view?.onUpdate(determineState())
    }

    private fun processSeatResult(result: Result) {
        if (result.barcodeFormat == BarcodeFormat.QR_CODE) {
            // For example, "5-12" gives row "5" and col "12", while "512" or "5-12-3" fails the
            // size check and is reported as a seat failure.
            val seatArr = result.text.split("-")

            if (seatArr.size == 2) {
                this.data = this.data.copy(row = seatArr[0], col = seatArr[1])

                when (determineState()) {
                    State.SCAN_COMPLETE -> view?.onScanComplete(this.data)
                    else -> view?.onTicketScannedFailed()
                }
            } else view?.onSeatScannedFailed()
        } else view?.onSeatScannedFailed()

        view?.onUpdate(determineState())
    }

    private fun determineState(): State {
        // The state is computed again on every call and never stored, so it follows each
        // reassignment of data.
        val cinema = cinemaInfoProvider.cinema.get()
        return this.data.getState(cinema.modules.concessionsSeatScan)
    }
}
