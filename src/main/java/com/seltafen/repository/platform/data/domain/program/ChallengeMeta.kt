/*
 * Parcelable record that places a challenge slot on a week/day grid. The Parcel constructor must
 * read fields in exactly the order writeToParcel writes them.
 */
package com.seltafen.repository.platform.data.domain.program

import android.os.Parcel
import android.os.Parcelable

data class ChallengeMeta(val id: String,
                         val name: String?,
                         val slot: String,
                         val type: String,
                         val womId: String,
                         var weekIndex: Int = -1,
                         var dayOfWeekIndex: Int = -1) : Parcelable {
    /**
     * Reads back in writeToParcel's order. The !! calls throw if a non-null field comes back null,
     * and both indices arrive as written, including -1.
     */
    constructor(p: Parcel) : this(p.readString()!!, p.readString(), p.readString()!!, p.readString()!!, p.readString()!!, p.readInt(), p.readInt())

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(id)
        p.writeString(name)
        p.writeString(slot)
        p.writeString(type)
        p.writeString(womId)
        p.writeInt(weekIndex)
        p.writeInt(dayOfWeekIndex)
    }

    // 1-based day number counted across weeks; null while either index is unset (-1)
    fun getDayIndex(): Int? {
        if (weekIndex == -1) return null
        if (dayOfWeekIndex == -1) return null
        // Example: weekIndex 1 and dayOfWeekIndex 2 give 1*7+2+1 = 10; week 0, day 0 gives 1.
        return weekIndex * 7 + dayOfWeekIndex + 1
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR = object : Parcelable.Creator<ChallengeMeta> {
            override fun createFromParcel(p: Parcel): ChallengeMeta {
                return ChallengeMeta(p)
            }

            override fun newArray(size: Int): Array<ChallengeMeta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
