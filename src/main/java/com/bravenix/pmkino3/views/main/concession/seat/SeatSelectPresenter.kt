/*
 * Prepares the concession order screen and starts the order. requestSetup checks sign-in and
 * network, syncs a registered user's purchases with the server, and then lists the stored tickets
 * that are not expired and have a concession seat. requestNext checks that a ticket is chosen,
 * plus a seat when the cinema scans seats, before the server returns the booking URL. All requests
 * share one composite that is cleared when the view detaches.
 */
package com.bravenix.pmkino3.views.main.concession.seat

import com.bravenix.pmkino3.AppComponent
import com.bravenix.pmkino3.controllers.auth.AuthManager
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.controllers.network.NetworkManager
import com.bravenix.pmkino3.controllers.network.api.ApiManager
import com.bravenix.pmkino3.controllers.storage.Storage
import com.bravenix.pmkino3.models.SeatSelectData
import com.bravenix.pmkino3.models.Tickets
import com.bravenix.pmkino3.models.User
import com.bravenix.pmkino3.models.exception.ApiException
import com.bravenix.pmkino3.models.mvp.AppPresenter
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp

import io.reactivex.disposables.CompositeDisposable

import javax.inject.Inject

/**
 * Lists the signed-in user's tickets that have concession seats and starts the concession order
 * for the ticket (and seat) chosen or scanned.
 */
class SeatSelectPresenter : AppPresenter<SeatSelectMvp.ArticleBookingView>(), SeatSelectMvp.ArticleBookingPresenter {

    /**
     * Reported through onSyncNotPossible and onRequestNextFailed.
     */
    enum class Error {
        TICKET_NOT_SELECTED, SEAT_NOT_SELECTED, USER_IS_GUEST
    }

    @Inject lateinit var authManager: AuthManager
    @Inject lateinit var apiManager: ApiManager
    @Inject lateinit var storage: Storage
    @Inject lateinit var networkManager: NetworkManager
    @Inject lateinit var cinemaInfoProvider: CinemaInfoProvider

    private val subscriptions = CompositeDisposable()

    override fun onCreateComponent(component: AppComponent) {
        super.onCreateComponent(component)
        component.inject(this)
    }

    override fun onDetached() {
        super.onDetached()
        // clear, unlike dispose, keeps the composite usable, so requests made after the view
        // attaches again still run.
        subscriptions.clear()
    }

    override fun requestSetup() {
        val user = authManager.currentUser()
        if (!user.isPresent) {
            view?.onErrorNotSignedIn()
            return
        }
        if (!networkManager.isConnected) {
            view?.onErrorNetworkRequired()
            return
        }
        view?.onNetworkAvailable()

        // A guest's tickets are only stored on the device, so there is nothing to synchronize.
        if (user.get().isGuest) {
            view?.onSyncNotPossible(Error.USER_IS_GUEST)
            loadTickets(user.get())
            return
        }
        // A failed sync stops here with onErrorTicketSync, and the stored tickets are then not
        // listed at all.
        subscriptions.add(storage.mergePurchasesWithNetwork(user.get())
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .subscribe({ loadTickets(user.get()) }, { view?.onErrorTicketSync() }))
    }

    override fun requestScanTicket() {
        view?.onRequestScanTicketSuccess()
    }

    override fun requestNext(data: SeatSelectData?) {
        if (data == null) {
            view?.onRequestNextFailed(Error.TICKET_NOT_SELECTED, null)
            return
        }
        // SCAN_SEAT means a ticket is there but, with the cinema's seat scanning on, a seat is
        // still needed, so the order cannot start yet.
        if (data.getState(isSeatScanEnabled()) == ConcessionScannerMvp.State.SCAN_SEAT) {
            view?.onRequestNextFailed(Error.SEAT_NOT_SELECTED, data)
            return
        }
        subscriptions.add(apiManager.startConcessionBooking(data)
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .subscribe({ url -> view?.onRedirectToBooking(url) }, { t ->
                    // The cinema answers 403 while it takes no concession orders.
                    if (t is ApiException && t.response?.httpStatus == 403) view?.onDisabled() else view?.onError(t)
                }))
    }

    private fun loadTickets(user: User) {
        // firstOrError takes only the purchases stored now and then ends; a stream that ends empty
        // gives an error, shown as onErrorTicketLoad. For example, an unexpired ticket with one
        // regular and one concession seat is listed with both seats, while one with only regular
        // seats is left out.
        subscriptions.add(storage.storedPurchases(user)
                .firstOrError()
                .map { purchases ->
                    purchases.filterIsInstance<Tickets>()
                            .filter { !it.isExpired && it.seats.any { seat -> seat.isConcession } }
                            .map { Data(it.movieTitle, it.seats) }
                }
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .subscribe({ items -> view?.onListUpdated(items, isSeatScanEnabled()) }, { view?.onErrorTicketLoad() }))
    }

    /**
     * False while no cinema info is loaded.
     */
    private fun isSeatScanEnabled() = cinemaInfoProvider.cinema.map { it.modules.concessionsSeatScan }.orElse(false)
}
