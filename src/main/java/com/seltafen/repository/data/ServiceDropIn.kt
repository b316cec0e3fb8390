/*
 * Carries a drop-in booking for a service, trainer and location, and writes it into a Parcel and
 * reads it back. The Creator must read the fields in exactly the order writeToParcel writes them,
 * or the values shift into the wrong fields.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable

data class ServiceDropIn(
    val serviceId: String,
    val trainerId: String,
    val locationId: String,
    val time: String,
    val duration: Int,
    val mode: String? = null,
    val dropInRate: DropInRate? = null
) : BaseDropIn(), Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(serviceId)
        out.writeString(trainerId)
        out.writeString(locationId)
        out.writeString(time)
        out.writeInt(duration)
        out.writeString(mode)
        // A 0 or 1 marker is written before the optional rate so the reader knows whether rate
        // data follows.
        if (dropInRate == null) {
            out.writeInt(0)
        } else {
            out.writeInt(1)
            dropInRate.writeToParcel(out, flags)
        }
    }

    class Creator : Parcelable.Creator<ServiceDropIn> {
        override fun createFromParcel(parcel: Parcel): ServiceDropIn {
            // The first four strings are unwrapped with !!, so a null id or time in the parcel
            // throws here.
            return ServiceDropIn(
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readString()!!,
                parcel.readInt(),
                parcel.readString(),
                if (parcel.readInt() == 0) null else DropInRate.CREATOR.createFromParcel(parcel)
            )
        }

        override fun newArray(size: Int): Array<ServiceDropIn?> {
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ServiceDropIn> = Creator()
    }
}
