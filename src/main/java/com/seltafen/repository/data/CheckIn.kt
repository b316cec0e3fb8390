/*
 * Holds one check-in record whose fields map to the same snake_case keys for Firestore and Gson,
 * and turns it into an Android Parcel and back. writeToParcel and CREATOR.createFromParcel must
 * visit fields in the same order: date, measurements, photos, plan_id, tag, purpose, no_questions.
 * Nullable values other than strings are preceded by an int flag, 0 for null and 1 for present, so
 * the reader knows whether a payload follows.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, so the class gets a no-argument constructor, which Firestore's
 * object mapping needs before it sets fields.
 */
data class CheckIn(
    @get:PropertyName("date")
    @set:PropertyName("date")
    @SerializedName("date")
    var date: String? = null,

    @get:PropertyName("measurements")
    @set:PropertyName("measurements")
    @SerializedName("measurements")
    var measurements: HashMap<String, Double?>? = null,

    @get:PropertyName("photos")
    @set:PropertyName("photos")
    @SerializedName("photos")
    var photos: Photo? = null,

    @get:PropertyName("plan_id")
    @set:PropertyName("plan_id")
    @SerializedName("plan_id")
    var plan_id: String? = null,

    @get:PropertyName("tag")
    @set:PropertyName("tag")
    @SerializedName("tag")
    var tag: String? = null,

    @get:PropertyName("purpose")
    @set:PropertyName("purpose")
    @SerializedName("purpose")
    var purpose: String? = null,

    @get:PropertyName("no_questions")
    @set:PropertyName("no_questions")
    @SerializedName("no_questions")
    var no_questions: Boolean? = null,

    ) : Model(), Parcelable {
    /**
     * Strings are written directly because Parcel.writeString accepts null; the other fields go
     * through the presence flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(date)
        if (measurements == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Writes the entry count, then the key, a flag and an optional double for each entry;
            // {"waist": 80.5, "hip": null} becomes 1, 2, "waist", 1, 80.5, "hip", 0.
            parcel.writeInt(measurements!!.size)
            for (i in measurements!!.entries) {
                parcel.writeString(i.key)
                if (i.value == null)
                    parcel.writeInt(0)
                else {
                    parcel.writeInt(1)
                    parcel.writeDouble(i.value!!)
                }
            }
        }
        if (photos == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Photo writes its fields inline with no length prefix, so Photo.createFromParcel must
            // read back exactly what this writes.
            photos!!.writeToParcel(parcel, flags)
        }
        parcel.writeString(plan_id)
        parcel.writeString(tag)
        parcel.writeString(purpose)
        if (no_questions == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // A Boolean takes one or two ints: null gives 0, true gives 1 then 1, and false gives
            // 1 then 0.
            parcel.writeInt(if (no_questions == true) 1 else 0)
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<CheckIn> {
        override fun createFromParcel(parcel: Parcel): CheckIn {
            val date = parcel.readString()
            val measurements = if (parcel.readInt() == 0)
                null
            else {
                val size = parcel.readInt()
                val result = hashMapOf<String, Double?>()
                for (i in 0 until size)
                    // Reads the key before the flag and value, as they were written; the !! throws
                    // if a null key string was read.
                    result[parcel.readString()!!] =
                        if (parcel.readInt() == 0) null else parcel.readDouble()
                result as HashMap<String, Double?>
            }
            // Mirrors the flag and inline Photo data written by writeToParcel.
            val photos: Photo? = if (parcel.readInt() == 0) null else Photo.createFromParcel(parcel)
            val plan_id = parcel.readString()
            val tag: String? = parcel.readString()
            val purpose = parcel.readString()
            val no_questions = if (parcel.readInt() == 0)
                null
            else parcel.readInt() != 0
            return CheckIn(date, measurements, photos, plan_id, tag, purpose, no_questions)
        }

        override fun newArray(size: Int): Array<CheckIn?> {
            return arrayOfNulls(size)
        }
    }

}
