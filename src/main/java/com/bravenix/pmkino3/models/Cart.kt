package com.bravenix.pmkino3.models

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.bravenix.pmkino3.models.api.CartItem
import java.io.Serializable

/**
 * What is checked out at once, and how it is paid (type). JSON: {"items":[...],"type":"PAID_EXTERNAL"}.
 */
@JsonObject
class Cart(
    @field:JsonField(name = ["items"]) val items: MutableList<CartItem> = ArrayList(),
    @field:JsonField(name = ["type"]) var type: CartType
) : Serializable {

    /**
     * Appends; the same item may be added more than once.
     */
    fun addItem(item: CartItem) {
        items.add(item)
    }
}
