/*
 * Parcelable record for a program slot on a week/day grid, with optional restriction and hidden
 * dates and an optional challenge link through chmId. Restriction and hiding are computed on each
 * read through DateHelper, so they are not stored and can change between calls. Strict-challenge
 * status also reads the current trainer from TrainerRepository. Parcel writing and reading follow
 * the same field order.
 */
package com.seltafen.repository.platform.data.domain.program

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.repository.core.TrainerRepository

data class ProgramMeta(val id: String,
                       val name: String?,
                       val slot: String,
                       var weekIndex: Int = -1,
                       var dayOfWeekIndex: Int = -1,
                       var restrictedDate: String? = null,
                       var hiddenDate: String? = null,
                       var chmId: String? = null) : Parcelable {

    fun isRestricted(): Boolean = DateHelper.isDateAfter(restrictedDate)

    val isHidden: Boolean
        get() = DateHelper.isDateAfter(hiddenDate)

    val isChallenge: Boolean
        get() = !chmId.isNullOrBlank()

    /**
     * False when chmId is null or blank, or when no trainer is returned, because a null trainer
     * makes the comparison with true fail.
     */
    val isStrictChallenge: Boolean
        get() = isChallenge && TrainerRepository.getTrainer()?.isStrictChallenge() == true

    // 1-based day number counted across weeks; null while either index is unset (-1)
    val dayIndex: Int?
        get() {
            if (weekIndex == -1) return null
            if (dayOfWeekIndex == -1) return null
            // Example: weekIndex 2 and dayOfWeekIndex 6 give 2*7+6+1 = 21.
            return weekIndex * 7 + dayOfWeekIndex + 1
        }

    /**
     * Mirrors writeToParcel's order: three strings, two ints, then three strings. The !! on id and
     * slot throws if they were written as null.
     */
    constructor(p: Parcel) : this(p.readString()!!, p.readString(), p.readString()!!, p.readInt(), p.readInt(), p.readString(), p.readString(), p.readString())

    override fun describeContents(): Int = 0

    override fun writeToParcel(p: Parcel, flags: Int) {
        p.writeString(id)
        p.writeString(name)
        p.writeString(slot)
        p.writeInt(weekIndex)
        p.writeInt(dayOfWeekIndex)
        p.writeString(restrictedDate)
        p.writeString(hiddenDate)
        p.writeString(chmId)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ProgramMeta> {
            override fun createFromParcel(p: Parcel): ProgramMeta {
                return ProgramMeta(p)
            }

            override fun newArray(size: Int): Array<ProgramMeta?> {
                return arrayOfNulls(size)
            }
        }
    }
}
