/*
 * Holds one named measurement value with an optional tag, priority and template, and passes it
 * between Android components through a Parcel. Only the value can change after construction,
 * through setValue. Writing and reading must use the same field order: key, value, tag, then a
 * presence flag before each nullable priority and template.
 */
package com.seltafen.repository.components

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.data.Measurements
import java.io.Serializable

class MeasurementWrap(
    val key: String, private var value: Double, val tag: TagWrap?, val priority: Long?, val measurementTemplate: Measurements?
) : Parcelable {

    fun getValue(): Double {
        return value
    }

    fun setValue(_value: Double) {
        value = _value
    }

    /**
     * Asks the tag for the unit type of this key; null when there is no tag or it has no unit type
     * for the key.
     */
    fun unit(): String? {
        return tag?.unitTypeOf(key)?.localUnit()
    }

    /**
     * Reads fields in the order writeToParcel writes them; a flag of 0 means the following
     * nullable field was written as absent, so nothing more is read for it.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString()!!,
        parcel.readDouble(),
        parcel.readSerializable() as TagWrap?,
        if (parcel.readInt() != 0) {
            parcel.readLong()
        } else {
            null
        },
        if (parcel.readInt() != 0) {
            Measurements.CREATOR.createFromParcel(parcel)
        } else {
            null
        }

    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(key)
        parcel.writeDouble(value)
        parcel.writeSerializable(tag as Serializable?)
        priority?.let {
            parcel.writeInt(1)
            parcel.writeLong(priority)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

        measurementTemplate?.let { measurementTemplate ->
            parcel.writeInt(1)
            measurementTemplate.writeToParcel(parcel, flags)
        } ?: kotlin.run {
            parcel.writeInt(0)
        }

    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<MeasurementWrap> {
            override fun createFromParcel(parcel: Parcel): MeasurementWrap {
                return MeasurementWrap(parcel)
            }

            override fun newArray(size: Int): Array<MeasurementWrap?> {
                return arrayOfNulls(size)
            }
        }
    }


}
