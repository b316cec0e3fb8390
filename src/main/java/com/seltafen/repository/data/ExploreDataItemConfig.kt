/*
 * Moshi-mapped item display type, parcelled by hand as its one string.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.squareup.moshi.Json

/**
 * How the items of an explore section show: type is an ExploreGridItemType name in lower case.
 */
data class ExploreDataItemConfig(@Json(name = "type") var type: String? = null) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(type)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<ExploreDataItemConfig> {
            // A null type written out reads back as null.
            override fun createFromParcel(parcel: Parcel) = ExploreDataItemConfig(parcel.readString())

            override fun newArray(size: Int): Array<ExploreDataItemConfig?> = arrayOfNulls(size)
        }
    }
}
