/*
 * Holds a Chat payload, a map from strings to Timestamps, a Timestamp and two strings, stored in
 * Firestore under the named keys and passed between Android components as a Parcelable.
 * writeToParcel and the private Parcel constructor must handle the same fields in the same order:
 * cid, payload, a flag and count for reporters with its pairs, timestamp, then type. CREATOR
 * builds each instance through that constructor.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.Timestamp
import com.google.firebase.firestore.PropertyName
import java.io.Serializable

data class Report(
    @get:PropertyName("cid") @set:PropertyName("cid") var cid: String? = null,
    @get:PropertyName("pay_load") @set:PropertyName("pay_load") var payload: Chat? = null,
    @get:PropertyName("reporters") @set:PropertyName("reporters") var reporters: HashMap<String, Timestamp>? = null,
    @get:PropertyName("timestamp") @set:PropertyName("timestamp") var timestamp: Timestamp? = null,
    @get:PropertyName("type") @set:PropertyName("type") var type: String? = null,
) : Parcelable {

    private constructor(parcel: Parcel) : this(
        parcel.readString(),
        parcel.readSerializable() as Chat?,
        if (parcel.readInt() == 0) {
            null
        } else {
            val s = parcel.readInt()
            // Keys and values are stored as read, nulls included
            val m: MutableMap<String?, Timestamp?> = HashMap(s)
            for (i in 0 until s) {
                m[parcel.readString()] =
                    parcel.readParcelable(Report::class.java.classLoader)
            }
            @Suppress("UNCHECKED_CAST")
            m as HashMap<String, Timestamp>
        },
        parcel.readParcelable(Report::class.java.classLoader),
        parcel.readString()
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(cid)
        // payload must implement Serializable for this cast to succeed; a null payload passes
        // through as null.
        parcel.writeSerializable(payload as Serializable?)
        if (reporters == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            // For two entries this writes 1, then 2, then key, Timestamp, key, Timestamp.
            parcel.writeInt(reporters!!.size)
            val iterator: Iterator<Map.Entry<String, Timestamp>> =
                reporters!!.entries.iterator()
            while (iterator.hasNext()) {
                val (key, value) = iterator.next()
                parcel.writeString(key)
                parcel.writeParcelable(value, flags)
            }
        }
        parcel.writeParcelable(timestamp, flags)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<Report> {
        override fun createFromParcel(parcel: Parcel): Report {
            return Report(parcel)
        }

        override fun newArray(size: Int): Array<Report?> {
            return arrayOfNulls(size)
        }
    }
}
