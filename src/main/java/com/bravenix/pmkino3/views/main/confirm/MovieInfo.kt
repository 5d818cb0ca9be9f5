package com.bravenix.pmkino3.views.main.confirm

import android.text.TextUtils

import com.annimon.stream.Optional
import com.bravenix.pmkino3.models.Reservation

import org.threeten.bp.temporal.TemporalAccessor

/**
 * The movie part of the confirm screen: title, poster and start of the reserved performance.
 */
class MovieInfo(private val reservation: Reservation?) {

    /**
     * Without a reservation, the title is empty.
     */
    fun movieTitle(): String = reservation?.movieTitle ?: ""

    fun moviePosterUrl(): Optional<String> {
        val url = reservation?.moviePosterUrl
        // A null or empty URL gives an empty Optional, so the !! never throws.
        return if (TextUtils.isEmpty(url)) Optional.empty() else Optional.of(url!!)
    }

    /**
     * Null when there is no reservation or it has no performance.
     */
    fun performanceStart(): TemporalAccessor? = reservation?.performance?.startTime
}
