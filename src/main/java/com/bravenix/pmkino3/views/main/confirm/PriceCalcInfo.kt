package com.bravenix.pmkino3.views.main.confirm

import com.bravenix.pmkino3.models.FeeType

/**
 * The price lines of the confirm screen: subtotal, fee, voucher, customer card discount and total,
 * each with whether it shows.
 */
class PriceCalcInfo(val subTotal: Float, val isShowSubTotal: Boolean,
                    val fee: Float, val isShowFee: Boolean, val feeType: FeeType,
                    val voucher: Float, val isShowVoucher: Boolean,
                    val customerCardDiscount: Float, val isShowCustomerCardDiscount: Boolean,
                    val total: Float, val isShowDivider: Boolean)
