/*
 * Carries one named comparison between two optional numeric values, with a unit and an optional
 * color pair, and flattens it to and from an Android Parcel. writeToParcel and the private Parcel
 * constructor must handle fields in the same order, which CREATOR relies on to rebuild instances.
 */
package com.seltafen.fitness.modules.checkin.models

import android.os.Parcel
import android.os.Parcelable

data class ComparisonValueModel(val firestoreKey:String, val name:String?, val value1:Double?, val value2:Double?, val unitType:String, val startColor: Int? = null, val endColor:Int? = null): Parcelable {
    // Nullable values are preceded by a 0/1 presence flag.
    private constructor(src: Parcel) : this(
            src.readString()!!,
            src.readString(),
            if(src.readInt() == 0) null else src.readDouble(),
            if(src.readInt() == 0) null else src.readDouble(),
            src.readString()!!,
            if(src.readInt() == 0) null else src.readInt(),
            if(src.readInt() == 0) null else src.readInt()
    )

    override fun describeContents() : Int {
        return 0
    }

    /**
     * Write order must match the private constructor's reads; for example value1 = null and value2
     * = 2.5 writes 0, then 1 and 2.5.
     */
    override fun writeToParcel(parcel : Parcel, flags : Int) = with(parcel) {
        writeString(firestoreKey)
        // writeString carries a null name by itself, so name needs no presence flag.
        writeString(name)
        if(value1 == null)
            writeInt(0)
        else {
            writeInt(1)
            writeDouble(value1)
        }
        if(value2 == null)
            writeInt(0)
        else {
            writeInt(1)
            writeDouble(value2)
        }
        writeString(unitType)
        if(startColor == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(startColor)
        }
        if(endColor == null)
            writeInt(0)
        else {
            writeInt(1)
            writeInt(endColor)
        }
    }

    class Creator : Parcelable.Creator<ComparisonValueModel> {
        override fun createFromParcel(source : Parcel) : ComparisonValueModel = ComparisonValueModel(source)
        override fun newArray(size : Int) : Array<ComparisonValueModel?> = arrayOfNulls(size)
    }

    companion object {
        @JvmField
        val CREATOR : Parcelable.Creator<ComparisonValueModel> = Creator()
    }
}
