/*
 * Drop-in price parcelled by hand. enabled and price go through writeValue so that their nulls
 * survive.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

/**
 * The price of one drop-in visit (a single class or session) without a pack.
 */
data class DropInRate(
    var currency: String? = null,
    var enabled: Boolean? = null,
    var price: Double? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(currency)
        parcel.writeValue(enabled)
        parcel.writeValue(price)
    }

    override fun describeContents(): Int = 0

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<DropInRate> {
            override fun createFromParcel(parcel: Parcel): DropInRate {
                val cl = DropInRate::class.java.classLoader
                // Reads currency, enabled and price in the order writeToParcel wrote them.
                return DropInRate(parcel.readString(), parcel.readValue(cl) as Boolean?, parcel.readValue(cl) as Double?)
            }

            override fun newArray(size: Int): Array<DropInRate?> = arrayOfNulls(size)
        }
    }
}
