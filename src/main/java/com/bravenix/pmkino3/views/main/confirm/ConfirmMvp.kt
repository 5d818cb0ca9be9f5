/*
 * Defines the contract between the confirmation screen's presenter and its view. The view calls
 * the presenter's request methods. The presenter answers through the View callbacks. Several
 * callbacks carry lambdas that the view invokes after user input, which hands control back to the
 * presenter to continue the flow.
 */
package com.bravenix.pmkino3.views.main.confirm

import android.content.res.Resources
import com.bravenix.pmkino3.models.Cart
import com.bravenix.pmkino3.models.CustomerCard
import com.bravenix.pmkino3.models.FeesDeposit
import com.bravenix.pmkino3.models.Reservation
import com.bravenix.pmkino3.models.Tickets
import com.bravenix.pmkino3.models.mvp.GrantFinishView
import com.bravenix.pmkino3.models.mvp.LoadingView
import com.bravenix.pmkino3.models.mvp.Presenter as PresenterBase

interface ConfirmMvp {

    interface Presenter : PresenterBase<View> {

        fun requestSetup(reservation: Reservation, resources: Resources)
        fun requestSelectCustomerCard()
        fun requestUnselectCustomerCard()
        fun requestVoucher(voucherCode: String)
        fun requestClearVoucher()
        fun requestConfirmReservation()
        fun requestPay()
        fun requestFinish()
        /**
         * The token, redirect URL and cart id are all nullable, so an implementation must handle
         * each one being absent.
         */
        fun requestRetrieveCartTicket(token: String?, redirectUrl: String?, cartId: String?)
        fun requestRetrieveCartDeposit(token: String?, redirectUrl: String?, cartId: String?)

    }

    interface View : LoadingView, GrantFinishView {

        fun onPriceSeatDetailsDelivered(priceSeatDetails: PriceSeatDetails)
        /**
         * Both arguments are nullable, so the view must handle a missing state, a missing card, or
         * both.
         */
        fun onCustomerCardStateUpdated(state: CustomerCardState?, customerCard: CustomerCard?)
        fun onNotifyUser(noticeType: NoticeType)

        /**
         * The lambda opens the customer card deposit when the user confirms the notice.
         */
        fun onRequestSelectCustomerCardNotPossible(noticeType: NoticeType, onDeposit: () -> Unit)
        fun onRequestUnSelectCustomerCardNotPossible(noticeType: NoticeType)
        fun onUserMailNotConfirmed()
        fun onRequestClearVoucher()
        fun onMovieInfoObtained(movieInfo: MovieInfo)
        /**
         * A null voucherState must be accepted.
         */
        fun onUpdateVoucherArea(voucherState: VoucherState?)
        fun onUserNotLoggedIn()

        fun onPriceCalcInfoObtained(priceCalcInfo: PriceCalcInfo)
        fun onErrorRequestSetup()
        fun onReservationConfirmed(tickets: Tickets)
        fun onErrorRequestConfirmReservation(noticeType: NoticeType)
        fun onErrorConfirmReservation(throwable: Throwable)
        /**
         * The helper's paymentMethod picks the cart type in a fixed order: reserving first, then
         * the customer card, then the voucher. Its createCart builds a cart of that type holding
         * one ticket-payment item.
         */
        fun onRedirectToPaymentForTickets(checkoutHelper: CheckoutHelper)
        fun onAvailabilityDelivered(availability: Availability?)

        fun onReservationUpdated(reservation: Reservation)
        fun onReservationTimeoutUpdated()
        fun onPrivacyAndTermsObtained(privacyUrl: String?, termsUrl: String?)
        /**
         * The view invokes onConfirm only to go ahead with the action for the given
         * confirmDialogType; not calling it leaves the action undone.
         */
        fun onShowConfirmDialog(confirmDialogType: ConfirmDialogType, onConfirm: () -> Unit)
        fun onRedirectToPaymentForDeposit(cart: Cart)

        /**
         * The amount the user enters comes back as a Float through onAmountEntered.
         */
        fun onShowDepositDialog(feesDeposit: FeesDeposit, onAmountEntered: (Float) -> Unit)

        fun onCustomerCardDepositSuccess(depositAmount: Float)
        fun onCustomerCardDepositFailed()
        /**
         * The text the user enters is passed back through onConfirm.
         */
        fun onShowContactInfoDialog(onConfirm: (String) -> Unit)
        fun onErrorRetrieveCart(throwable: Throwable)
    }

}
