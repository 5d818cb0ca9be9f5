/*
 * Names the three confirmation prompts that onShowConfirmDialog can show.
 */
package com.bravenix.pmkino3.views.main.confirm

enum class ConfirmDialogType {
    RESERVE, PURCHASE_WITH_VOUCHER, PURCHASE_WITH_CUSTOMERCARD
}
