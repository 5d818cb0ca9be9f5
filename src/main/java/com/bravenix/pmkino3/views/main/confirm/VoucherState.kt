package com.bravenix.pmkino3.views.main.confirm

import de.filmpalastsalzwedel.android.R

/**
 * State of the voucher box: which parts show and the status text under the code field.
 */
enum class VoucherState(val showLayout: Boolean, val showExpand: Boolean, val showStatus: Boolean, val statusTextRes: Int?) {
    VALID(true, true, true, R.string.tv_voucher_status_valid),
    VALUE_EMPTY(true, true, true, R.string.tv_voucher_status_empty),
    /**
     * statusTextRes is null exactly where showStatus is false. COLLAPSED hides only the status,
     * while NOT_SUPPORTED hides the whole box.
     */
    COLLAPSED(true, true, false, null),
    NOT_FOUND(true, true, true, R.string.tv_voucher_status_notfound),
    INVALID_TYPE(true, true, true, R.string.tv_voucher_status_invalid),
    NOT_SUPPORTED(false, false, false, null)
}
