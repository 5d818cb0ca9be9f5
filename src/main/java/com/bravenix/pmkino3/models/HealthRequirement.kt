/*
 * Holds whether contact information is required and its description, parsed from JSON by
 * LoganSquare and passed between Android components as a Parcelable.
 */
package com.bravenix.pmkino3.models

import android.os.Parcel
import android.os.Parcelable

import com.bluelinelabs.logansquare.annotation.JsonField
import com.bluelinelabs.logansquare.annotation.JsonObject

@JsonObject
class HealthRequirement(
    @field:JsonField(name = ["contactInfoDescription"]) var contactInfoDescription: String = "",
    @field:JsonField(name = ["contactInfoRequired"]) var contactInfoRequired: Boolean = false
) : Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes the string, then the flag as 1 or 0; createFromParcel must read them back in this
     * same order.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(contactInfoDescription)
        dest.writeInt(if (contactInfoRequired) 1 else 0)
    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<HealthRequirement> = object : Parcelable.Creator<HealthRequirement> {
            override fun createFromParcel(source: Parcel): HealthRequirement {
                // A null string read back becomes empty, and any nonzero int counts as true.
                return HealthRequirement(source.readString() ?: "", source.readInt() != 0)
            }

            override fun newArray(size: Int): Array<HealthRequirement?> {
                return arrayOfNulls(size)
            }
        }
    }
}
