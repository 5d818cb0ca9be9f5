package com.bravenix.pmkino3.models

import android.os.Parcel
import android.os.Parcelable

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject
import com.bravenix.pmkino3.views.main.concession.scan.ConcessionScannerMvp

/**
 * What was scanned for a concession order: the ticket's code, then (if the cinema scans seats)
 * the seat's row and column. JSON: {"ticket":"...","row":"12","col":"7"}.
 */
@JsonObject
data class SeatSelectData(
    @field:JsonField(name = ["ticket"]) var ticket: String? = null,
    @field:JsonField(name = ["row"]) var row: String? = null,
    @field:JsonField(name = ["col"]) var col: String? = null
) : Parcelable {

    /**
     * The scan still missing: the ticket first, then the seat when seat scanning is on.
     */
    fun getState(concessionsSeatScan: Boolean): ConcessionScannerMvp.State {
        // Order matters: without a ticket the state is SCAN_TICKET, even when row and col are set.
        return when {
            ticket.isNullOrEmpty() -> ConcessionScannerMvp.State.SCAN_TICKET
            // Empty strings count as missing. With seat scanning off, row and col are never
            // required.
            concessionsSeatScan && (row.isNullOrEmpty() || col.isNullOrEmpty()) -> ConcessionScannerMvp.State.SCAN_SEAT
            else -> ConcessionScannerMvp.State.SCAN_COMPLETE
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        // The order ticket, row, col must match the reads in createFromParcel.
        dest.writeString(ticket)
        dest.writeString(row)
        dest.writeString(col)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<SeatSelectData> = object : Parcelable.Creator<SeatSelectData> {
            override fun createFromParcel(source: Parcel): SeatSelectData {
                // Reads in write order, which is also the constructor's parameter order.
                return SeatSelectData(source.readString(), source.readString(), source.readString())
            }

            override fun newArray(size: Int): Array<SeatSelectData?> {
                return arrayOfNulls(size)
            }
        }
    }
}
