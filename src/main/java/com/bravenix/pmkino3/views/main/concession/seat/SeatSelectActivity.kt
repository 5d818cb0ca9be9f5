/*
 * Shows SeatSelectFragment in a screen whose layout is the activity_seat_select resource, taken
 * from a separately packaged R class.
 */
package com.bravenix.pmkino3.views.main.concession.seat

import com.bravenix.pmkino3.views.base.FragmentActivity

class SeatSelectActivity : FragmentActivity<SeatSelectFragment>() {
    override fun getLayoutResId() =
        de.filmpalastsalzwedel.android.R.layout.activity_seat_select

    override fun fragmentClass() = SeatSelectFragment::class.java
}
