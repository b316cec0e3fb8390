/*
 * Carries one named body measurement with its unit, target, optional flag and priority, and
 * flattens it to and from an Android Parcel. The private constructor's reads mirror writeToParcel
 * step by step, so adding or moving a field means changing both.
 */
package com.seltafen.fitness.modules.checkin.models

import android.os.Parcel
import android.os.Parcelable

/**
 * Defaults for target and optional apply only on direct construction; a parcel round trip keeps a
 * null target or optional as null.
 */
data class MeasurementModel(val displayName:String?, val value:Double?, val unitType:String, val firestoreKey:String, val target:Double? = 0.0, val optional:Boolean? = true, val priority: Long? = null): Parcelable {

    // Nullable values are preceded by a 0/1 presence flag.
    private constructor(src: Parcel) : this(
            src.readString(),
            if (src.readInt() == 0) null else src.readDouble(),
            src.readString()!!,
            src.readString()!!,
            if (src.readInt() == 0) null else src.readDouble(),
            if (src.readInt() == 0) null else src.readInt() != 0,
            if (src.readInt() == 0) null else src.readLong()
    )

    override fun describeContents() : Int {
        return 0
    }

    override fun writeToParcel(parcel : Parcel, flags : Int) = with(parcel) {
        writeString(displayName)
        if (value == null)
            writeInt(0)
        else {
            writeInt(1)
            writeDouble(value)
        }
        writeString(unitType)
        writeString(firestoreKey)
        if (target == null)
            writeInt(0)
        else {
            writeInt(1)
            writeDouble(target)
        }
        if (optional == null)
            writeInt(0)
        else {
            writeInt(1)
            // The Boolean travels as an int, 1 for true and 0 for false, and any nonzero value
            // reads back as true.
            writeInt(if (optional) 1 else 0)
        }
        if (priority == null)
            writeInt(0)
        else {
            writeInt(1)
            writeLong(priority)
        }
    }

    class Creator : Parcelable.Creator<MeasurementModel> {
        override fun createFromParcel(source : Parcel) : MeasurementModel = MeasurementModel(source)
        override fun newArray(size : Int) : Array<MeasurementModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<MeasurementModel> = Creator()
    }
}
