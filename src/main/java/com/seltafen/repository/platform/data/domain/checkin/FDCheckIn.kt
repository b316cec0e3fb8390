/*
 * Holds one check-in record (answers, BMR option answers, date, measurements, plan id, tag,
 * purpose, a no-questions flag and photos) and moves it through Android Parcels or builds it from
 * a loosely typed map. writeToParcel and Creator.createFromParcel must handle fields in the same
 * order, and every nullable map, list or value is preceded by an int presence flag, 0 for null and
 * 1 for present. Photos are written and read inline by FDCheckInPhotos' own parcel code.
 */
package com.seltafen.repository.platform.data.domain.checkin

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.data.BmrOptions
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.stringify

data class FDCheckIn(
    var answers: Map<String, List<String?>?>? = null,
    var answersBmr: Map<String, List<BmrOptions>?>? = null,
    val date: String? = null,
    var measurementsMap: Map<String, Double?>? = null,
    val planId: String? = null,
    val tag: String? = null,
    val purpose: String? = null,
    val noQuestions:Boolean? = null,
    var photos: FDCheckInPhotos? = null
) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // Layout is flag 1, entry count, then key and string list per entry; a null map is just a
        // single 0. A null list is passed to writeStringList unchanged, and createStringArrayList
        // reads it back.
        answers?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { (key, value) ->
                parcel.writeString(key)
                parcel.writeStringList(value)
            }
        } ?: parcel.writeInt(0)

        answersBmr?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { (key, list) ->
                parcel.writeString(key)
                // A per-entry flag keeps a null list apart from an empty one: null writes 0, while
                // an empty list writes 1 then a count of 0.
                if (list == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    parcel.writeInt(list.size)
                    list.forEach { option -> parcel.writeSerializable(option) }
                }
            }
        } ?: parcel.writeInt(0)

        parcel.writeString(date)

        measurementsMap?.let {
            parcel.writeInt(1)
            parcel.writeInt(it.size)
            it.forEach { (key, value) ->
                parcel.writeString(key)
                // A null measurement writes only the 0 flag and no double, so {"weight": null}
                // becomes key, 0.
                if (value == null) parcel.writeInt(0) else {
                    parcel.writeInt(1)
                    parcel.writeDouble(value)
                }
            }
        } ?: parcel.writeInt(0)

        parcel.writeString(planId)
        parcel.writeString(tag)
        parcel.writeString(purpose)

        // Encodes three states: 0 for null, 1,1 for true, 1,0 for false.
        noQuestions?.let {
            parcel.writeInt(1)
            parcel.writeInt(if (it) 1 else 0)
        } ?: parcel.writeInt(0)

        // The photo fields follow the flag directly with no marker of their own, so the reader has
        // to hand the parcel to FDCheckInPhotos' creator at exactly this position.
        photos?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
    }

    override fun describeContents() = 0

    class Creator : Parcelable.Creator<FDCheckIn> {
        /**
         * Reads values in the same order writeToParcel wrote them. LinkedHashMap keeps entries in
         * parcel order, and the !! on keys holds because the written maps have non-null String
         * keys.
         */
        override fun createFromParcel(parcel: Parcel): FDCheckIn = FDCheckIn(
            parcel.readInt().let {
                if (it == 0) null else {
                    LinkedHashMap<String, List<String?>?>().also { map ->
                        repeat(parcel.readInt()) {
                            map[parcel.readString()!!] = parcel.createStringArrayList()
                        }
                    }
                }
            },
            parcel.readInt().let {
                if (it == 0) null else {
                    LinkedHashMap<String, List<BmrOptions>?>().also { map ->
                        repeat(parcel.readInt()) {
                            val key = parcel.readString()
                            val list =
                                if (parcel.readInt() == 0) null else ArrayList<BmrOptions>().also { l ->
                                    repeat(parcel.readInt()) {
                                        l.add(parcel.readSerializable() as BmrOptions)
                                    }
                                }
                            map[key!!] = list
                        }
                    }
                }
            },
            parcel.readString(),
            parcel.readInt().let {
                if (it == 0) null else {
                    LinkedHashMap<String, Double?>().also { map ->
                        repeat(parcel.readInt()) {
                            map[parcel.readString()!!] =
                                if (parcel.readInt() == 0) null else parcel.readDouble()
                        }
                    }
                }
            },
            parcel.readString(),
            parcel.readString(),
            parcel.readString(),
            parcel.readInt().let {
                // A flag of 1 is followed by the value int, where any nonzero value reads as true.
                if (it == 0) null else parcel.readInt() != 0
            },
            parcel.readInt().let {
                if (it == 0) null else FDCheckInPhotos.CREATOR.createFromParcel(parcel)
            }
        )

        override fun newArray(size: Int) = arrayOfNulls<FDCheckIn>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FDCheckIn> = Creator()

        @Suppress("UNCHECKED_CAST")
        fun make(any: Any?): FDCheckIn {
            // Any input that is not a Map gives an FDCheckIn with every field null.
            return when (any) {
                is Map<*, *> -> {
                    // Entries whose lists start with a string are plain answers, the rest are BMR options
                    val answers = (any["answers"] as? Map<String, Any?>)?.entries?.partition {
                        (it.value as? List<*>)?.getOrNull(0) is String
                    }
                    // partition puts every entry whose first list element is not a String into the
                    // BMR group. That includes empty lists and non-list values, and both of these
                    // end up as null in answersBmr. In plain answers, an element that stringify
                    // turns into null is stored as "".
                    FDCheckIn(
                        answers = answers?.first?.associateBy({ it.key }, {
                            (it.value as? List<*>)?.map { value -> value.stringify(null) ?: "" }
                        }),
                        answersBmr = answers?.second?.associateBy({ it.key }, {
                            (it.value as? List<*>)?.map { value ->
                                val map = (value as? HashMap<*, *>)
                                // An element that is not a HashMap still produces a BmrOptions,
                                // with id and text both null. The third constructor argument is
                                // always null here.
                                BmrOptions(
                                    map?.get("id").stringify(null),
                                    map?.get("text").stringify(null),
                                    null
                                )
                            }
                        })?.toMap(),
                        date = any["date"].stringify(null),
                        measurementsMap = (any["measurements"] as? Map<String, Any?>)?.entries?.associate {
                            // Unlike the parcel path, a measurement that doublify can't convert
                            // becomes 0.0 instead of null, so {"weight": "x"} is stored as weight
                            // to 0.0.
                            it.key to (it.value.doublify(0.0) ?: 0.0)
                        },
                        planId = any["plan_id"].stringify(null),
                        tag = any["tag"].stringify(null),
                        purpose = any["purpose"].stringify(null),
                        noQuestions = any["no_questions"].boolify(null),
                        photos = FDCheckInPhotos.make(any["photos"])
                    )
                }
                else -> FDCheckIn()
            }
        }
    }
}
