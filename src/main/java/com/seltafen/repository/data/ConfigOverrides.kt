/*
 * Carries configuration overrides read from Firestore under snake_case keys, and writes them to an
 * Android Parcel and back. writeToParcel and createFromParcel walk the fields in the same fixed
 * order; a mismatch would shift every later read. Nested objects use a 0/1 presence int followed
 * by their own parcel data. The exception is checkin_config and the explore map values, which go
 * through Java serialization, while the two string lists rely on Parcel's own null handling.
 */
package com.seltafen.repository.data

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.google.firebase.firestore.PropertyName
import java.io.Serializable

/**
 * Every property has a default, so Firestore can build an instance without arguments; activities
 * starts as an empty list rather than null.
 */
data class ConfigOverrides(

    @get:PropertyName("checkin_config")
    @set:PropertyName("checkin_config")
    var checkin_config: CheckInConfig? = null,

    @get:PropertyName("cal_config")
    @set:PropertyName("cal_config")
    var calConfig: CalConfig? = null,

    @get:PropertyName("questionnaire")
    @set:PropertyName("questionnaire")
    var questionnaire: OnBoardingData? = null,

    @get:PropertyName("explore_config")
    @set:PropertyName("explore_config")
    var exploreConfig: HashMap<String, ExploreConfig>? = null,

    @get:PropertyName("explore_settings")
    @set:PropertyName("explore_settings")
    var explore_settings: ExploreSetting? = null,

    @get:PropertyName("activities")
    @set:PropertyName("activities")
    var activities: List<String>? = ArrayList(),

    @get:PropertyName("dm_is_support_channel")
    @set:PropertyName("dm_is_support_channel")
    var dm_is_support_channel: Boolean? = null,

    @get:PropertyName("ex_modules")
    @set:PropertyName("ex_modules")
    var exModules: List<String>? = null,

    ) : Parcelable {

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // The cast requires the stored CheckInConfig to implement java.io.Serializable; a null
        // value is written as a null serializable and read back as null.
        parcel.writeSerializable(checkin_config as Serializable?)
        if (calConfig == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            calConfig!!.writeToParcel(parcel, flags)
        }
        if (questionnaire == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            questionnaire!!.writeToParcel(parcel, flags)
        }
        if (exploreConfig == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // Map layout is the count, then for each entry its key string and serialized
            // ExploreConfig; two entries give 1, 2, key1, obj1, key2, obj2.
            parcel.writeInt(exploreConfig!!.size)
            for (i in exploreConfig!!.entries) {
                parcel.writeString(i.key)
                parcel.writeSerializable(i.value)
            }
        }
        if (explore_settings == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            explore_settings!!.writeToParcel(parcel, flags)
        }
        // writeStringList records null separately from empty, so after a round trip a null
        // activities comes back null, not as the default empty list.
        parcel.writeStringList(activities)
        if (dm_is_support_channel == null)
            parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            // The same null/true/false encoding as the other Boolean flags: 0, or 1 followed by 1
            // or 0.
            parcel.writeInt(if (dm_is_support_channel == true) 1 else 0)
        }
        parcel.writeStringList(exModules)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object CREATOR : Parcelable.Creator<ConfigOverrides> {
        override fun createFromParcel(parcel: Parcel): ConfigOverrides {
            // The read order must mirror writeToParcel: serializable, calConfig flag,
            // questionnaire flag, map flag, settings flag, activities, dm flag, exModules.
            val checkin_config = parcel.readSerializable() as CheckInConfig?
            val calConfig = if (parcel.readInt() == 0)
                null
            else parcelableCreator<CalConfig>().createFromParcel(parcel)
            val questionnaire = if (parcel.readInt() == 0)
                null
            else OnBoardingData.createFromParcel(parcel)
            val exploreConfig = if (parcel.readInt() == 0)
                null
            else {
                val size = parcel.readInt()
                val result = hashMapOf<String, ExploreConfig?>()
                for (i in 0 until size)
                    // Each key is read before its value, matching the write order; a null key
                    // would throw from the !!.
                    result[parcel.readString()!!] = parcel.readSerializable() as ExploreConfig?
                result as HashMap<String, ExploreConfig>
            }
            val explore_settings =
                if (parcel.readInt() == 0) null else ExploreSetting.createFromParcel(parcel)
            val activities = parcel.createStringArrayList()
            val dm_is_support_channel = if (parcel.readInt() == 0)
                null
            else parcel.readInt() != 0

            val exModules = parcel.createStringArrayList()
            return ConfigOverrides(
                checkin_config,
                calConfig,
                questionnaire,
                exploreConfig,
                explore_settings, activities, dm_is_support_channel, exModules
            )
        }

        override fun newArray(size: Int): Array<ConfigOverrides?> {
            return arrayOfNulls(size)
        }
    }
}
