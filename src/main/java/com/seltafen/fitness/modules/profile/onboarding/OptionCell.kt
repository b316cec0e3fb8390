/*
 * Describes one selectable answer option, which may be user-added and may be tied to a BmrOptions
 * value, and restores it from a Parcel. writeToParcel and the Parcel constructor must keep the
 * same field order: option, isSelected, isUserAdded, optionBmr.
 */
package com.seltafen.fitness.modules.profile.onboarding

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.BmrOptions

data class OptionCell(val option: String, var isSelected: Boolean? = false, val isUserAdded: Boolean? = false, var optionBmr: BmrOptions? = null) :
    Cell, Parcelable {
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readInt().run {
            // A flag of 0 yields null without reading any further; otherwise the next int gives
            // the value, so flag 1 followed by 0 decodes to false.
            if(this == 0) null
            else parcel.readInt() != 0
        },
            parcel.readInt().run {
                if(this == 0) null
                else parcel.readInt() != 0
            },
        parcel.readSerializable() as BmrOptions?) {
    }

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(option)
        // Each nullable Boolean is written as a presence flag, followed by its value when present
        parcel.writeInt(isSelected.run {
            if(this == null) 0
            else 1
        })
        isSelected?.run {
            parcel.writeInt(if(this) 1 else 0)
        }
        parcel.writeInt(isUserAdded.run {
            if(this == null) 0
            else 1
        })
        isUserAdded?.run {
            parcel.writeInt(if(this) 1 else 0)
        }
        // optionBmr goes through Java serialization, so a null value is written as null and read
        // back as null.
        parcel.writeSerializable(optionBmr)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<OptionCell> {
        override fun createFromParcel(parcel: Parcel): OptionCell {
            return OptionCell(parcel)
        }

        override fun newArray(size: Int): Array<OptionCell?> {
            return arrayOfNulls(size)
        }
    }

}
