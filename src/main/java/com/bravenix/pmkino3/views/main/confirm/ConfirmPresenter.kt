/*
 * Drives the screen that confirms a reservation or purchase. On setup it loads the user, an
 * optional customer card and the performance as one chain of Completables, runs a reservation
 * update, and then pushes movie, seat, price, voucher, customer-card and availability data to the
 * view. A voucher and a customer card exclude each other as discounts. Their states are recomputed
 * from the stored voucher, card and reservation prices whenever either one changes, and prices and
 * availability are then sent again. Checkout either redirects to external payment or checks out
 * the cart internally, then builds and stores a Tickets record before reporting success.
 */
package com.bravenix.pmkino3.views.main.confirm

import android.content.res.Resources
import android.text.TextUtils
import com.annimon.stream.Optional
import com.bravenix.pmkino3.AppComponent
import com.bravenix.pmkino3.controllers.auth.AuthManager
import com.bravenix.pmkino3.controllers.cinema.CinemaInfoProvider
import com.bravenix.pmkino3.controllers.feature.FeatureManager
import com.bravenix.pmkino3.controllers.network.api.ApiManager
import com.bravenix.pmkino3.controllers.storage.Storage
import com.bravenix.pmkino3.models.Cart
import com.bravenix.pmkino3.models.CartItemType
import com.bravenix.pmkino3.models.CartType
import com.bravenix.pmkino3.models.CustomerCard
import com.bravenix.pmkino3.models.FeeType
import com.bravenix.pmkino3.models.Reservation
import com.bravenix.pmkino3.models.SeatType
import com.bravenix.pmkino3.models.SinglePerformance
import com.bravenix.pmkino3.models.Tickets
import com.bravenix.pmkino3.models.Tuple
import com.bravenix.pmkino3.models.User
import com.bravenix.pmkino3.models.Voucher
import com.bravenix.pmkino3.models.api.CartItem
import com.bravenix.pmkino3.models.api.RetrieveCart
import com.bravenix.pmkino3.models.exception.ApiException
import com.bravenix.pmkino3.models.mvp.AppPresenter
import com.bravenix.pmkino3.utils.KinoUtil
import com.bravenix.pmkino3.utils.Time
import io.reactivex.Completable
import io.reactivex.Maybe
import io.reactivex.Single
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.BiFunction
import timber.log.Timber
import java.util.LinkedList

/**
 * Holds mutable per-screen state in the fields below. Most request methods dereference reservation
 * with !!, so requestSetup must have run init before any of them is called.
 */
class ConfirmPresenter(private val apiManager: ApiManager, private val cinemaInfoProvider: CinemaInfoProvider, private val authManager: AuthManager, private val storage: Storage, private val featureManager: FeatureManager) : AppPresenter<ConfirmMvp.View>(), ConfirmMvp.Presenter {

    /**
     * Set from the cinema's modules in init. While false, the determine methods return
     * NOT_SUPPORTED for that discount.
     */
    private var customerCardEnabled: Boolean = false
    private var voucherEnabled: Boolean = false

    /**
     * Assigned only in init when a user is logged in. updateUI checks isInitialized, but checkout,
     * ticket creation, card pricing and availability read it without a check.
     */
    private lateinit var user: User

    private var reservation: Reservation? = null
    private var voucher: Voucher? = null
    private var customerCard: CustomerCard? = null

    /**
     * The last states pushed to the view. They change only through updateVoucherState and
     * updateCustomerCardState, which notify the view.
     */
    private var voucherState: VoucherState? = null
    private var customerCardState: CustomerCardState? = null

    /**
     * Filled by a setup task. Until it arrives, availability stays null.
     */
    private var performance: SinglePerformance? = null

    private var availability: Availability? = null

    /**
     * Makes init run once. Later setup calls only queue a reservation update.
     */
    private var initialized: Boolean = false

    private val subscriptions = CompositeDisposable()

    override fun onCreateComponent(component: AppComponent) {
        super.onCreateComponent(component)
    }

    /**
     * clear() disposes pending work but keeps the composite usable, so requests made after a later
     * attach can still be added.
     */
    override fun onDetached() {
        super.onDetached()
        subscriptions.clear()
    }

    /**
     * Sets up the screen in two passes. The UI is updated at once with whatever state exists, and
     * again by executeTasks after the queued tasks finish. initialized becomes true even when init
     * returned early for a missing user.
     */
    override fun requestSetup(reservation: Reservation, resources: Resources) {
        val tasks = LinkedList<Completable>()

        if (!initialized) {
            init(tasks, reservation)
        }
        tasks.add(createReservationUpdateCompletable())

        executeTasks(tasks, resources)

        updateUI(resources, false)

        initialized = true
    }

    override fun requestSelectCustomerCard() {
        // Selection works only from UNSELECTED. Selecting the card re-derives the voucher state
        // and then re-sends prices and availability.
        if (customerCardState == CustomerCardState.UNSELECTED) {
            if (updateCustomerCardState(CustomerCardState.SELECTED)) {
                updateVoucherState(determineVoucherState())
                updatePricesAndAvailability()
            }
        } else {
            val noticeType: NoticeType
            // The notice follows the blocking state: INSUFFICIENT_AMOUNT gives
            // CUSTOMER_CARD_INSUFFICIENT_AMOUNT, NOT_POSSIBLE_VOUCHER_ACTIVE gives
            // RESERVE_VOUCHER_ACTIVE, and any other state, such as NO_CUSTOMER_CARD, gives
            // ACTION_FAILED.
            noticeType = if (customerCardState == CustomerCardState.INSUFFICIENT_AMOUNT)
                NoticeType.CUSTOMER_CARD_INSUFFICIENT_AMOUNT
            else if (customerCardState == CustomerCardState.NOT_POSSIBLE_VOUCHER_ACTIVE)
                NoticeType.RESERVE_VOUCHER_ACTIVE
            else
                NoticeType.ACTION_FAILED
            // Re-sends the unchanged state so the view can revert its card toggle. The callback
            // lets the user open the deposit dialog from the notice.
            updateCustomerCardState(customerCardState, true)
            view?.onRequestSelectCustomerCardNotPossible(noticeType) { this.customerCardDepositDialog() }
        }
    }

    override fun requestUnselectCustomerCard() {
        // Unselecting mirrors selecting: only a SELECTED card can be unselected, and any other
        // state is re-sent with ACTION_FAILED.
        if (customerCardState == CustomerCardState.SELECTED) {
            if (updateCustomerCardState(CustomerCardState.UNSELECTED)) {
                updateVoucherState(determineVoucherState())
                updatePricesAndAvailability()
            }
        } else {
            updateCustomerCardState(customerCardState, true)
            view?.onRequestUnSelectCustomerCardNotPossible(NoticeType.ACTION_FAILED)
        }
    }

    override fun requestVoucher(voucherId: String) {
        // Captured before the request because storing a valid voucher makes
        // determineCustomerCardState return NOT_POSSIBLE_VOUCHER_ACTIVE, which drops a selected
        // card.
        val customerCardWasSelected = customerCardState == CustomerCardState.SELECTED
        subscriptions.add(apiManager.getVoucher(voucherId)
                .compose(asyncSingle())
                .subscribe({ voucher ->
                    if (updateVoucher(voucher)) {
                        if (customerCardWasSelected && voucherState == VoucherState.VALID) {
                            //new voucher valid, unselected customer card
                            view?.onNotifyUser(NoticeType.CUSTOMER_CARD_UNSELECTED_CUZ_VOUCHER)
                        }

                        // With a valid voucher stored, this moves the card to
                        // NOT_POSSIBLE_VOUCHER_ACTIVE. Otherwise the card's usability is evaluated
                        // again.
                        updateCustomerCardState(determineCustomerCardState())
                        updatePricesAndAvailability()
                    }
                }, { throwable ->
                    if (throwable is ApiException) {
                        val error = throwable.response
                        if (error.httpStatus == 404 && voucherNotFound()) {
                            updateCustomerCardState(determineCustomerCardState())
                            updatePricesAndAvailability()
                        }
                    }
                }))
    }

    override fun requestClearVoucher() {
        if (clearVoucher()) {
            //changes after clearing voucher
            updatePricesAndAvailability()
        }
        // The view is told the voucher was cleared whether or not the state update succeeded.
        view?.onRequestClearVoucher()
    }

    override fun requestConfirmReservation() {
        // The checks run in order and the first match wins. An active discount blocks a plain
        // reservation before any availability rule is consulted. availability is dereferenced, so
        // it must already be built from both reservation and performance.
        var noticeType: NoticeType? = null
        if (customerCardState == CustomerCardState.SELECTED) {
            noticeType = NoticeType.RESERVE_CUSTOMER_CARD_ACTIVE
        } else if (voucherState == VoucherState.VALID) {
            noticeType = NoticeType.RESERVE_VOUCHER_ACTIVE
        } else if (availability!!.isGuestBuyOnly) {
            noticeType = NoticeType.GUEST_CAN_ONLY_BUY
        } else if (availability!!.isSomeSeatsBuyOnly) {
            noticeType = NoticeType.SOME_SEATS_BUY_ONLY
        } else if (availability!!.isResLimitExceeded) {
            noticeType = NoticeType.RES_LIMIT_EXCEEDED
        } else if (availability!!.isResLimitExceeded) {
            noticeType = NoticeType.RES_LIMIT_EXCEEDED
        }

        if (noticeType == null) {
            // Confirming the dialog starts checkout in reserve mode.
            view?.onShowConfirmDialog(ConfirmDialogType.RESERVE) { processCheckout(true) }
        } else {
            view?.onErrorRequestConfirmReservation(noticeType)
        }
    }

    override fun requestPay() {
        // External payment goes straight to checkout. Otherwise a dialog is shown only when a
        // valid voucher or a selected card covers payment, with the voucher taking precedence. In
        // any other case nothing happens.
        if (hasExternalPayment()) {
            processCheckout(false)
        } else {
            var dialogType: ConfirmDialogType? = null
            if (voucherState != null && voucherState == VoucherState.VALID) {
                dialogType = ConfirmDialogType.PURCHASE_WITH_VOUCHER
            } else if (customerCardState != null && customerCardState == CustomerCardState.SELECTED) {
                dialogType = ConfirmDialogType.PURCHASE_WITH_CUSTOMERCARD
            }

            if (dialogType != null) {
                view?.onShowConfirmDialog(dialogType) { processCheckout(false) }
            }
        }
    }

    override fun requestRetrieveCartTicket(token: String?, redirectUrl: String?, cartId: String?) {
        // Runs when a ticket payment has completed. The reservation is marked as bought before the
        // ticket cart item is fetched.
        reservation!!.bought = true

        internalRetrieveCartTicket(cartId)
    }

    override fun requestRetrieveCartDeposit(token: String?, redirectUrl: String?, cartId: String?) {
        // Fetches the cart and a fresh customer card together with zip. Only the deposit item is
        // kept. The result is delivered only while the view is attached. Storing the card
        // re-derives the card state before success or failure is shown.
        subscriptions.add(apiManager.retrieveCart(cartId!!)
                .zipWith(apiManager.customerCard, BiFunction<RetrieveCart.Response, CustomerCard, Pair<RetrieveCart.Response, CustomerCard>> { response, card -> Pair(response, card) })
                .map { pair -> androidx.core.util.Pair(pair.first!!.findCartItem(CartItemType.DEPOSIT_INTO_CUSTOMERCARD), pair.second) }
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .toMaybe()
                .compose(ifViewAttached())
                .subscribe({ pair ->
                    val depositItem = pair.first
                    val card = pair.second
                    updateCustomerCard(card)
                    if (depositItem!!.isSuccess) {
                        view?.onCustomerCardDepositSuccess(depositItem.balance!!)
                    } else {
                        view?.onCustomerCardDepositFailed()
                    }
                }, { throwable -> view?.onError(throwable) }))
    }

    override fun requestFinish() {
        // try cancel
        subscriptions.add(apiManager.deleteReservation(reservation!!)
                .compose(asyncSingle())
                .subscribe({ _ -> }, { _ -> }))

        if (isViewAttached) {
            view?.onFinishGranted()
        }
    }

    private fun init(tasks: LinkedList<Completable>, reservation: Reservation) {
        // The reservation is stored and shown before the login check, so the view has it even when
        // init stops early with no tasks added.
        this.reservation = reservation
        reservationUpdated()

        if (authManager.currentUser().isEmpty) {
            view?.onUserNotLoggedIn()
            return
        }

        user = authManager.currentUser().get()

        val cinema = cinemaInfoProvider.cinema.get()
        voucherEnabled = cinema.modules.voucherShop
        customerCardEnabled = cinema.modules.customerCard

        // Computed from the user as cached before any refresh, so a card that appears only on the
        // refreshed user is not loaded.
        val customerCardAllowed = customerCardEnabled && user.hasCustomerCard()
        // For an unconfirmed email the user is refreshed first. The card is requested only if the
        // fresh user is confirmed and the card is allowed. Otherwise the Maybe is empty.
        val customerCardMaybe = if (user.isEmailUnconfirmed)
            authManager.currentUserFresh().flatMapMaybe { userOpt ->
                user = userOpt.orElse(user)
                if (!user.isEmailUnconfirmed && customerCardAllowed)
                    apiManager.customerCard.toMaybe()
                else
                    Maybe.empty<CustomerCard>()
            }
        else if (customerCardAllowed)
            apiManager.customerCard.toMaybe()
        else
            Maybe.empty()

        // Turns the Maybe into a Completable. An empty result completes and leaves customerCard
        // null.
        tasks.add(customerCardMaybe
                .doOnSuccess { customerCard = it }
                .flatMapCompletable { Completable.complete() }
        )


        tasks.add(apiManager.getPerformance(reservation.performance.id)
                .doOnSuccess { p -> performance = p }
                .ignoreElement()
        )

        // Sets the initial states before the tasks run. A null card gives NO_CUSTOMER_CARD, or
        // NOT_SUPPORTED when the module is off, and the voucher starts as COLLAPSED or
        // NOT_SUPPORTED.
        updateCustomerCard(null)
        updateVoucher(null, determineVoucherState())
    }

    private fun customerCardDepositDialog() {
        // Loads the deposit fees for the dialog. The amount the user picks is passed to
        // customerCardDeposit.
        subscriptions.add(apiManager.feesDeposit
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .subscribe({ feesDeposit ->
                    view?.onShowDepositDialog(feesDeposit) { amount -> customerCardDeposit(amount) }
                }, { throwable -> view?.onError(throwable) }))
    }

    private fun customerCardDeposit(amount: Float) {
        // Builds an externally paid cart with a single deposit item for the logged-in user's card.
        // currentUser().get() requires that a user is present.
        val cart = Cart(ArrayList<CartItem>(), CartType.PAID_EXTERNAL)
        cart.addItem(CartItem(CartItemType.DEPOSIT_INTO_CUSTOMERCARD,
                amount,
                authManager.currentUser().get().cardId))
        view?.onRedirectToPaymentForDeposit(cart)
    }

    private fun processCheckout(reserve: Boolean) {
        // When contact info is required, a reservation update runs alongside the contact dialog.
        // Checkout starts only from the dialog callback, carrying the entered contact info.
        if (isContactInfoRequired) {
            subscriptions.add(createReservationUpdateCompletable()
                    .compose(asyncCompletable())
                    .subscribe({ this.reservationUpdated() }, { throwable -> view?.onError(throwable) }))
            view?.onShowContactInfoDialog { contactInfo -> checkout(createCheckoutHelper(reserve, contactInfo)) }
        } else checkout(createCheckoutHelper(reserve))
    }

    private fun checkout(helper: CheckoutHelper) {
        // External payment types hand the helper to the view for redirect. Voucher-only, card-only
        // and unpaid carts are checked out in this presenter.
        when (helper.paymentMethod) {
            CartType.PAID_EXTERNAL, CartType.PAID_VOUCHER_AND_EXTERNAL -> view?.onRedirectToPaymentForTickets(helper)
            CartType.PAID_VOUCHER, CartType.PAID_CUSTOMER, CartType.NOT_PAID -> internalCheckout(helper)
        }
    }

    private fun updateUI(resources: Resources, fromTasks: Boolean) {
        // Prices and availability are sent first and the forced state pushes last. The fromTasks
        // pass re-sends the reservation, whose deadline the update task may have changed, and
        // warns about an unconfirmed email.
        updatePricesAndAvailability()

        notifyPrivacyAndTerms(resources)

        view?.onMovieInfoObtained(MovieInfo(reservation))

        view?.onPriceSeatDetailsDelivered(preparePriceSeatDetails())

        updateVoucherState(determineVoucherState(), true)

        updateCustomerCardState(determineCustomerCardState(), true)

        if (fromTasks) {
            reservationUpdated()
            if (::user.isInitialized && user.isEmailUnconfirmed) {
                view?.onUserMailNotConfirmed()
            }
        }
    }

    private fun executeTasks(tasks: LinkedList<Completable>, resources: Resources) {
        if (!tasks.isEmpty()) {
            // concat subscribes the tasks one after another. The first failure stops the chain and
            // reports a setup error, and success triggers the second UI pass.
            subscriptions.add(Completable.concat(tasks)
                    .compose(asyncCompletable())
                    .compose(handleLoadingCompletable())
                    .subscribe(
                            { updateUI(resources, true) },
                            { throwable ->
                                Timber.e(throwable)
                                view?.onErrorRequestSetup()
                            }))
        }
    }

    private fun notifyPrivacyAndTerms(resources: Resources) {
        val cinema = cinemaInfoProvider.cinema.get()

        // Privacy prefers the cinema's URL and falls back to the local "privacy" asset. Terms use
        // the reverse order: the local "agb" asset first, then the cinema URL. Either may reach
        // the view as null.
        val privacy = Optional.ofNullable(if (TextUtils.isEmpty(cinema.privacyUrl))
            null
        else
            cinema.privacyUrl
        ).or { KinoUtil.localHtmlAsset("privacy", cinemaInfoProvider, featureManager, resources) }

        val terms = KinoUtil.localHtmlAsset("agb", cinemaInfoProvider, featureManager, resources).or { Optional.ofNullable(cinema.termsConditionsUrl) }

        view?.onPrivacyAndTermsObtained(privacy.orElse(null), terms.orElse(null))
    }


    /**
     * Pushes the current reservation and asks the view to refresh its timeout display. It is
     * called after the deadline may have changed.
     */
    private fun reservationUpdated(): Boolean {
        view?.onReservationUpdated(reservation!!)
        view?.onReservationTimeoutUpdated()
        return true
    }

    /**
     * A null state means the state is derived from the new voucher.
     */
    private fun updateVoucher(voucher: Voucher?, state: VoucherState? = null): Boolean {
        this.voucher = voucher
        return updateVoucherState(state ?: determineVoucherState())
    }

    private fun updateCustomerCard(customerCard: CustomerCard?): Boolean {
        this.customerCard = customerCard
        return updateCustomerCardState(determineCustomerCardState())
    }

    private fun clearVoucher() : Boolean {
        updateVoucher(null)
        return updateVoucherState(determineVoucherState())
    }

    /**
     * Forces NOT_FOUND instead of the COLLAPSED that a null voucher would otherwise derive.
     */
    private fun voucherNotFound(): Boolean {
        return updateVoucher(null, VoucherState.NOT_FOUND)
    }

    private fun createCheckoutHelper(reserve: Boolean = false, contactInfo: String? = null): CheckoutHelper {
        // A stored voucher is passed only while its state is VALID, so an invalid one never
        // reaches checkout. The default arguments let hasExternalPayment build a helper just to
        // read the payment method.
        return CheckoutHelper(if (voucherState == VoucherState.VALID) voucher else null,
                reservation,
                user,
                customerCardState == CustomerCardState.SELECTED,
                reserve,
                contactInfo)
    }

    private fun hasExternalPayment(): Boolean {
        var externalPayment = false
        when (createCheckoutHelper().paymentMethod) {
            CartType.PAID_EXTERNAL, CartType.PAID_VOUCHER_AND_EXTERNAL -> externalPayment = true
            else -> {}
        }

        return externalPayment
    }

    private fun internalRetrieveCartTicket(cartId: String?) {
        // Finds the PAY_FOR_TICKETS item, turns it into a Tickets record and stores it. The view
        // receives the stored Tickets.
        subscriptions.add(apiManager.retrieveCart(cartId!!)
                .map { cart -> cart.findCartItem(CartItemType.PAY_FOR_TICKETS) }
                .map { cartItemResponse -> createTicket(cartItemResponse) }
                .flatMap { tickets -> storeTicket(tickets) }
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .subscribe({ pair -> view?.onReservationConfirmed(pair.first!!) }, { throwable -> view?.onErrorRetrieveCart(throwable) }))
    }

    private fun internalCheckout(helper: CheckoutHelper) {
        val reserve = helper.isReserve
        val voucherId = if (helper.hasVoucher()) helper.voucher!!.voucherId else null
        val customerCardId = if (helper.isUseCustomerCard) helper.user.cardId else null
        subscriptions.add(apiManager.checkoutCartWithTicket(helper.paymentMethod, helper.createCart(), voucherId, customerCardId)
                .doOnSuccess { response -> reservation!!.bought = !reserve }
                .map { cartItemResponse -> createTicket(cartItemResponse) }
                .flatMap { tickets -> storeTicket(tickets) }
                .compose(asyncSingle())
                .compose(handleLoadingSingle())
                .subscribe({ pair -> view?.onReservationConfirmed(pair.first!!) }, { error -> internalCheckoutFailed(error) }))
    }

    private fun internalCheckoutFailed(e: Throwable) {
        // A SEATS_ONLY_BUY API error becomes the same notice as the pre-check in
        // requestConfirmReservation. Any other error is shown generically.
        if (e is ApiException && e.response != null && e.isError(ApiException.ErrorCode.SEATS_ONLY_BUY)) {
            view?.onErrorRequestConfirmReservation(NoticeType.SOME_SEATS_BUY_ONLY)
        } else {
            view?.onErrorConfirmReservation(e)
        }
    }

    private fun createTicket(response: RetrieveCart.Response.Item.CartItemResponse): Tickets {
        // Copies the server's ticket id, cancel URL and seats into the reservation before building
        // the ticket. response.seats must be non-null, and a cinema must be present.
        if (reservation != null) {
            reservation!!.ticketId = response.ticketId
            reservation!!.cancelUrl = response.cancelUrl
            reservation!!.seats = response.seats!!
        }

        val cinema = cinemaInfoProvider.cinema.orElse(null)!!

        return Tickets.newBuilder()
                .orderTime(Time.localDateTimeNow())
                .reservation(reservation, cinema, response.method)
                .price(reservation!!.priceInfo!!.ticketPrice)
                .userId(user.userId)
                .build()
    }

    private fun createReservationUpdateCompletable(): Completable {
        // Only the reservation deadline is taken from the update response.
        return apiManager.updateReservation(reservation!!)
                .doOnSuccess { reservationInfo -> if (reservation != null) reservation!!.reservationDeadline = reservationInfo!!.reservationDeadline }
                .ignoreElement()
    }

    private fun storeTicket(tickets: Tickets): Single<Tuple<Tickets, Boolean>> {
        // Pairs the ticket with the Boolean result of storing the purchase, so callers get both
        // after storage finishes.
        return Single.zip<Tickets, Boolean, Tuple<Tickets, Boolean>>(
                Single.just(tickets), storage.storePurchase(user, tickets)
        ) { first, second -> Tuple.create(first, second) }
    }

    private val isContactInfoRequired: Boolean
        get() = cinemaInfoProvider.cinema.get().healthRequirement != null && cinemaInfoProvider.cinema.get().healthRequirement.contactInfoRequired

    private fun preparePriceSeatDetails(): PriceSeatDetails {
        // Groups seats by seat type into a count and a summed price. Seats with an unknown type or
        // a missing price group are skipped. For example, seats A/8.5, A/8.5 and B/12 give counts
        // {A=2, B=1} and prices {A=17.0, B=12.0}.
        val seats = reservation!!.seats
        val seatTypes = reservation!!.seatTypes

        val counts = HashMap<SeatType, Int>(seats!!.size)
        val prices = HashMap<SeatType, Float>(seats.size)

        val cinema = cinemaInfoProvider.cinema.orElse(null)!!

        for (seat in seats) {
            val seatTypeId = seat!!.seatTypeId
            val priceGroupId = seat.priceGroupId

            val seatType = seatTypes!![seatTypeId]
            if (seatType != null) {
                val priceGroup = seatType.getPriceGroup(priceGroupId)

                if (!priceGroup.isPresent) continue

                val price = priceGroup.get().price

                var seatTypeCount = counts[seatType]
                if (seatTypeCount == null) seatTypeCount = 0
                var seatTypePrice: Float? = prices[seatType]
                if (seatTypePrice == null) seatTypePrice = 0f

                counts[seatType] = seatTypeCount + 1
                prices[seatType] = seatTypePrice + price
            }
        }

        return PriceSeatDetails(counts, prices)
    }

    // ------------------------------------------------------------------------------------------------
    // Pricing
    // ------------------------------------------------------------------------------------------------

    private fun prepareSeatPriceList(): List<Float> {
        val seats = reservation!!.seats
        val seatTypes = reservation!!.seatTypes

        // Lists each seat's price in seat order, skipping seats the same way as
        // preparePriceSeatDetails. The customer card methods use this list.
        val result = LinkedList<Float>()

        for (seat in seats!!) {
            val seatTypeId = seat!!.seatTypeId
            val priceGroupId = seat.priceGroupId

            val seatType = seatTypes!![seatTypeId]

            if (seatType != null) {
                val priceGroup = seatType.getPriceGroup(priceGroupId)

                if (!priceGroup.isPresent) continue

                val price = priceGroup.get().price

                result.add(price)
            }
        }
        return result
    }

    private fun updatePricesAndAvailability() {
        // Prices are sent before availability, and both reflect the current voucher and card
        // states.
        notifyPriceCalcInfoObtained()
        notifyAvailabilityObtained()
    }

    private fun notifyPriceCalcInfoObtained() {
        val priceCalcInfo = preparePriceCalcInfo()
        // preparePriceCalcInfo returns null without reservation.priceInfo, so a priceInfo must be
        // present here.
        view?.onPriceCalcInfoObtained(priceCalcInfo!!)
    }

    private fun preparePriceCalcInfo(): PriceCalcInfo? {
        var priceCalcInfo: PriceCalcInfo? = null
        val priceInfo = reservation!!.priceInfo
        // The base values come from priceInfo, and a valid voucher takes precedence over a
        // selected card. For a voucher, a positive fee is dropped when the voucher leaves nothing
        // to pay, and the total is the remaining price plus the signed fee. For example, a
        // remaining 5 with a 1.5 FEE_NEGATIVE fee gives 3.5. For a selected card, the total comes
        // from calcPrice and the fee is zeroed and hidden.
        if (priceInfo != null) {

            val ticketPrice = priceInfo.ticketPrice
            var fee = priceInfo.fee
            var total = priceInfo.total

            var showFee = true
            var voucherUsed = false
            var voucherAppliedAmount = 0f

            var customerCardDiscount = 0f
            var customerCardDiscountUsed = false

            if (voucherState != null && voucherState == VoucherState.VALID) {
                if (!voucher!!.hasRemainingAmountToPay(priceInfo.ticketPrice) && priceInfo.feeType == FeeType.FEE_POSITIVE) {
                    fee = 0f
                }

                // The absolute voucher amount is shown as the applied amount.
                voucherAppliedAmount = Math.abs(voucher!!.amount)
                total = voucher!!.remainingPriceToPay(priceInfo.ticketPrice) + if (priceInfo.feeType == FeeType.FEE_NEGATIVE) -fee else fee
                voucherUsed = true

            } else if (customerCardState != null && customerCardState == CustomerCardState.SELECTED) {
                // Customer Card
                customerCardDiscount = customerCard!!.calcDiscount(priceInfo.ticketPrice,
                        prepareSeatPriceList(), user.cardDiscountLimit)
                customerCardDiscountUsed = customerCardDiscount > 0

                total = customerCard!!.calcPrice(priceInfo.ticketPrice,
                        prepareSeatPriceList(), user.cardDiscountLimit)
                fee = 0f
                showFee = false
            }

            // discountApplied fills two separate PriceCalcInfo arguments.
            val discountApplied = customerCardDiscountUsed || voucherUsed

            priceCalcInfo = PriceCalcInfo(ticketPrice, discountApplied, fee,
                    showFee, priceInfo.feeType,
                    voucherAppliedAmount, voucherUsed,
                    customerCardDiscount, customerCardDiscountUsed, total, discountApplied)
        }

        return priceCalcInfo
    }

    // ------------------------------------------------------------------------------------------------
    // Customer Card
    // ------------------------------------------------------------------------------------------------

    private fun updateVoucherState(voucherState: VoucherState?, force: Boolean = true): Boolean {
        // With force left true by default, every call stores the state and notifies the view. The
        // Boolean tells callers whether the stored state equals the requested one.
        if (voucherState != this.voucherState || force) {
            this.voucherState = voucherState
            view?.onUpdateVoucherArea(this.voucherState)
        }
        return voucherState == this.voucherState
    }

    private fun determineCustomerCardState(): CustomerCardState? {
        // Precedence: module off gives NOT_SUPPORTED, no card gives NO_CUSTOMER_CARD, and a valid
        // voucher gives NOT_POSSIBLE_VOUCHER_ACTIVE. If the card can pay, the state stays SELECTED
        // when already selected and is otherwise UNSELECTED. If it cannot pay, the state is
        // INSUFFICIENT_AMOUNT. The voucher check does not consult voucherEnabled.
        var newState: CustomerCardState?
        if (customerCardEnabled) {
            if (customerCard != null) {
                if (voucher != null && voucher!!.isValid) {
                    return CustomerCardState.NOT_POSSIBLE_VOUCHER_ACTIVE
                }

                newState = if (customerCard!!.isPurchasePossible(reservation!!.priceInfo!!.ticketPrice,
                                prepareSeatPriceList(), user.cardDiscountLimit))
                    if (customerCardState == CustomerCardState.SELECTED && customerCardState != CustomerCardState.UNSELECTED) customerCardState else CustomerCardState.UNSELECTED
                else
                    CustomerCardState.INSUFFICIENT_AMOUNT
            } else {
                newState = CustomerCardState.NO_CUSTOMER_CARD
            }
        } else {
            newState = CustomerCardState.NOT_SUPPORTED
        }

        return newState
    }

    private fun determineVoucherState(): VoucherState {
        var newState: VoucherState
        // A valid voucher gives VALID, a non-positive amount gives VALUE_EMPTY and anything else
        // gives INVALID_TYPE. Without a voucher the area is COLLAPSED. NOT_FOUND is set only
        // through voucherNotFound.
        if (voucherEnabled) {
            if (voucher != null) {
                newState = if (voucher!!.isValid) {
                    VoucherState.VALID
                } else if (voucher!!.amount <= 0) {
                    VoucherState.VALUE_EMPTY
                } else {
                    VoucherState.INVALID_TYPE
                }
            } else {
                newState = VoucherState.COLLAPSED
            }
        } else {
            newState = VoucherState.NOT_SUPPORTED
        }

        return newState
    }

    private fun updateCustomerCardState(customerCardState: CustomerCardState?, force: Boolean = true): Boolean {
        if (customerCardState != this.customerCardState || force) {
            this.customerCardState = customerCardState
            // The view receives the current card together with the state, so balance details can
            // be shown alongside it.
            view?.onCustomerCardStateUpdated(customerCardState, customerCard)
        }
        return customerCardState == this.customerCardState
    }

    // ------------------------------------------------------------------------------------------------
    // Availability
    // ------------------------------------------------------------------------------------------------

    private fun notifyAvailabilityObtained() {
        // re set early
        availability = null

        // availability is reset first, so the view receives null until both reservation and
        // performance are present. Building it reads user.isGuest, so a logged-in user is needed.
        if (reservation != null && performance != null) {
            availability = Availability(reservation!!.ticketCounts, reservation!!.seatTypes,
                    performance, user.isGuest, reservation)
        }
        view?.onAvailabilityDelivered(availability)
    }
}
