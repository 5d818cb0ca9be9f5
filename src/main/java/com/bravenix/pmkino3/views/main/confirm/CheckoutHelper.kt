package com.bravenix.pmkino3.views.main.confirm

import com.bravenix.pmkino3.models.Cart
import com.bravenix.pmkino3.models.CartItemType
import com.bravenix.pmkino3.models.CartType
import com.bravenix.pmkino3.models.Reservation
import com.bravenix.pmkino3.models.User
import com.bravenix.pmkino3.models.Voucher
import com.bravenix.pmkino3.models.api.CartItem
import com.bravenix.pmkino3.views.payment.PaymentDeadline

/**
 * Builds the cart and payment deadline for one checkout. The reservation and its price info are
 * checked once at construction, so later non-null assertions on them rely on that check.
 */
class CheckoutHelper(val voucher: Voucher?,
                     private val reservation: Reservation?,
                     val user: User,
                     val isUseCustomerCard: Boolean,
                     val isReserve: Boolean,
                     val contactInfo: String?) {


    init {
        // Fails fast on a missing reservation or price info rather than crashing later inside cart
        // creation.
        if (reservation == null || reservation.priceInfo == null) {
            throw IllegalStateException("Invalid constructor values")
        }
    }

    fun createCart(): Cart {
        val cart = Cart(type = paymentMethod)
        cart.addItem(createPaymentCartItem())
        return cart
    }


    val paymentDeadline: PaymentDeadline get() {
        return PaymentDeadline(reservation!!.reservationDeadline)
    }

    /**
     * Order matters: reserving wins over everything, a customer card wins over a voucher, and a
     * valid voucher pays alone when it covers the ticket price, else the rest is paid externally. A
     * price equal to the voucher amount still pays by voucher.
     */
    val paymentMethod: CartType get() {

        return when {
            isReserve -> CartType.NOT_PAID
            isUseCustomerCard -> CartType.PAID_CUSTOMER
            !isVoucherValid() -> CartType.PAID_EXTERNAL
            // Reached only when the voucher is non-null and valid, so the voucher assertion holds
            // here.
            reservation!!.priceInfo!!.ticketPrice > voucher!!.amount -> CartType.PAID_VOUCHER_AND_EXTERNAL
            else -> CartType.PAID_VOUCHER
        }
    }

    fun hasVoucher(): Boolean {
        return voucher != null && voucher.isValid()
    }


    /**
     * Creates the cart item that pays for the reservation's tickets.
     */
    private fun createPaymentCartItem(): CartItem {
        // Throws if the reservation has no reservation name, which the constructor check does not
        // cover.
        return CartItem(CartItemType.PAY_FOR_TICKETS,
                reservation!!.priceInfo!!.amount,
                reservation!!.priceInfo!!.fee,
                reservation!!.reservationName!!,
                reservation.performance.id,
                contactInfo
        )
    }


    private fun isVoucherValid(): Boolean {
        return this.voucher != null && this.voucher.isValid()
    }
}
