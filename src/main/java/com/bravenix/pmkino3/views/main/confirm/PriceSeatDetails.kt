package com.bravenix.pmkino3.views.main.confirm

import com.bravenix.pmkino3.models.SeatType

/**
 * The rows of the price table: per seat type the number of seats, its name and their summed price.
 */
class PriceSeatDetails(counts: HashMap<SeatType, Int>, prices: HashMap<SeatType, Float>) : AbstractList<PriceSeatDetails.Item>() {

    class Item(val count: Int, val name: String, val price: Float)

    /**
     * One row per seat type, in the map's iteration order. A type without a price shows 0. For
     * example, {A: 2} with {A: 17.0} gives the row 2, "A", 17.0.
     */
    private val items = counts.map { (seatType, count) -> Item(count, seatType.name, prices[seatType] ?: 0f) }

    override val size: Int
        get() = items.size

    override fun get(index: Int): Item = items[index]
}
