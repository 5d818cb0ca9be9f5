package com.bravenix.pmkino3.views.main.concession.seat

import com.bravenix.pmkino3.models.Seat

/**
 * One ticket of the user in the seat selection: its movie and its seats.
 */
data class Data(val movieTitle: String, val seats: List<Seat>)
