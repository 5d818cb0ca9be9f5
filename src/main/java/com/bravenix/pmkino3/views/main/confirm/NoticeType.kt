/*
 * Sealed set of notices for the confirmation screen. Each object holds a string resource id, and
 * getString turns a notice into display text.
 */
package com.bravenix.pmkino3.views.main.confirm

import android.content.Context
import de.filmpalastsalzwedel.android.R
import timber.log.Timber

sealed class NoticeType(private val textResId: Int?, private val text: String? = null) {

    /**
     * Open so that a subclass can supply its own text, which then takes priority over textResId.
     */
    open fun getText(): String? {
        return this.text
    }

    fun getString(context: Context): String {
        // Explicit text wins over the resource, and an empty string is the last fallback, so the
        // result is never null.
        val text = getText() ?: this.textResId?.let { context.getString(it) } ?: ""
        // A blank result is only logged, and it is still returned to the caller.
        if (text.isNullOrBlank()) Timber.e("Illegal NoticeType text value: $text")
        return text
    }

    // RESERVATION
    object RESERVE_VOUCHER_ACTIVE : NoticeType(R.string.dialog_confirmres_notice_reservation_voucher_active)
    object RESERVE_CUSTOMER_CARD_ACTIVE : NoticeType(R.string.dialog_confirmres_notice_reservation_customercard_active)

    // PURCHASE
    object CUSTOMER_CARD_UNSELECTED_CUZ_VOUCHER : NoticeType(R.string.dialog_confirmres_notice_customercard_unselected_cuz_voucher)
    object CUSTOMER_CARD_INSUFFICIENT_AMOUNT : NoticeType(R.string.dialog_confirmres_notice_customercard_insufficient_amount)

    object GUEST_CAN_ONLY_BUY : NoticeType(R.string.dialog_confirmres_notice_guest_can_only_buy)
    object RES_LIMIT_EXCEEDED : NoticeType(R.string.dialog_confirmres_notice_res_limit_exceeded)
    object SOME_SEATS_BUY_ONLY : NoticeType(R.string.dialog_confirmres_some_seats_buy_only)
    object ACTION_FAILED : NoticeType(R.string.dialog_confirmres_notice_action_failed)

}
