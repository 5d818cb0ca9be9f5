package com.bravenix.pmkino3.views.main.confirm

/**
 * State of the customer card checkbox: whether it is ticked and whether the card box shows at all.
 */
enum class CustomerCardState(val checked: Boolean, val showLayout: Boolean) {
    UNSELECTED(false, true),
    SELECTED(true, true),
    INSUFFICIENT_AMOUNT(false, true),
    NOT_POSSIBLE_VOUCHER_ACTIVE(false, true),
    /**
     * These last two hide the card box. The others show it, and only SELECTED is ticked.
     */
    NO_CUSTOMER_CARD(false, false),
    NOT_SUPPORTED(false, false)
}
