package com.bravenix.pmkino3.views.main.confirm

import com.bravenix.pmkino3.models.Reservation
import com.bravenix.pmkino3.models.SeatType
import com.bravenix.pmkino3.models.SinglePerformance
import com.bravenix.pmkino3.models.TicketCounts

/**
 * Whether the reserved seats may be reserved, bought or both: guests only buy, a performance may
 * allow only one of the two, a seat type whose free seats can only be bought makes the booking buy
 * only, and a user may reserve no more seats than the performance's limit.
 */
class Availability(ticketCounts: TicketCounts?, seatTypes: Map<String, SeatType>?, performance: SinglePerformance?,
                   isGuest: Boolean, reservation: Reservation?) {

    /**
     * A null performance is neither reservable nor purchasable, so every enabled check is false.
     */
    private val reservable = performance?.isReservable ?: false
    private val purchasable = performance?.isPurchasable ?: false

    val isGuestBuyOnly: Boolean = isGuest

    /**
     * Seats of an unknown type are skipped. A type with 0 reservable and 3 purchasable seats makes
     * the booking buy only; 0 and 0 does not.
     */
    val isSomeSeatsBuyOnly: Boolean = reservation?.seats.orEmpty()
            .mapNotNull { seat -> seatTypes?.get(seat?.seatTypeId) }
            .any { seatType -> seatType.reservableCount() <= 0 && seatType.purchaseableCount() > 0 }

    /**
     * A limit of 0 means no limit. Ticket counts take precedence over the reservation's seats:
     * with a limit of 4, a total of 5 exceeds it and 4 does not.
     */
    val isResLimitExceeded: Boolean = performance != null && performance.reservationLimit > 0
            && (ticketCounts?.total() ?: reservation?.seats.orEmpty().size) > performance.reservationLimit

    fun purchaseEnabled(): Boolean = purchasable

    fun reservationEnabled(): Boolean = reservable && !isGuestBuyOnly && !isSomeSeatsBuyOnly && !isResLimitExceeded

    /**
     * This uses reservable, not reservationEnabled, so a guest at a reservable performance is not
     * purchase only.
     */
    fun purchaseOnly(): Boolean = purchaseEnabled() && !reservable

    fun reservationOnly(): Boolean = reservationEnabled() && !purchaseEnabled()
}
