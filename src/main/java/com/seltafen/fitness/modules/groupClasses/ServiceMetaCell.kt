/*
 * Describes a service for display as a cell and implements Parcelable by hand. writeToParcel and
 * CREATOR.createFromParcel must handle fields in the same order, with booleans stored as ints and
 * nullable numbers stored behind a presence flag.
 */
package com.seltafen.fitness.modules.groupClasses

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.modules.home.dashboard.DesignType
import com.seltafen.fitness.ui.cell.Cell

data class ServiceMetaCell(var designType: DesignType, val id: String, val name: String,
                           val detail: String?, val isLegacy: Boolean, val imageUrl: String?, val duration: Int,
                           val price: Float, val currencyCode: String?, val serviceModeName: String?,
                           var lastInSection: Boolean = false, var aspect: Float? = null, var minHeight: Int? = null) : Cell, Parcelable {
    /**
     * Writes designType by its enum name, so renaming a DesignType constant makes parcels written
     * earlier fail in valueOf.
     */
    override fun writeToParcel(parcel: Parcel, p1: Int) {
        parcel.writeString(designType.name)
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeString(detail)
        parcel.writeInt(if (isLegacy) 1 else 0)
        parcel.writeString(imageUrl)
        parcel.writeInt(duration)
        parcel.writeFloat(price)
        parcel.writeString(currencyCode)
        parcel.writeString(serviceModeName)
        parcel.writeInt(if (lastInSection) 1 else 0)

        // A 0 flag means null and no value follows; a 1 flag is followed by the value, so an
        // aspect of 1.5 writes 1 and then 1.5.
        aspect.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeFloat(this)
            }
        }

        minHeight.apply {
            if (this == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(this)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ServiceMetaCell> {
        override fun createFromParcel(parcel: Parcel): ServiceMetaCell {
            // Reads in exactly the write order. Because id and name use !!, a parcel holding null
            // in those positions throws instead of building a cell.
            return ServiceMetaCell(
                    DesignType.valueOf(parcel.readString()!!), parcel.readString()!!,
                    parcel.readString()!!, parcel.readString(), parcel.readInt() != 0,
                    parcel.readString()
                    , parcel.readInt(), parcel.readFloat(), parcel.readString(), parcel.readString(),
                    parcel.readInt() != 0, if (parcel.readInt() != 0) parcel.readFloat() else null,
                    if (parcel.readInt() != 0) parcel.readInt() else null
            )
        }

        /**
         * Returns an array of nulls of the requested size for the Parcelable framework to fill.
         */
        override fun newArray(size: Int): Array<ServiceMetaCell?> {
            return arrayOfNulls(size)
        }
    }
}
