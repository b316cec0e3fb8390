/*
 * ChatConfig holds chat upload limits and direct-message settings, mapped field by field to
 * Firestore document keys and also carried across Android Parcels. writeToParcel and
 * Creator.createFromParcel form a pair that must read exactly the values written, in the same
 * order. Nullable numbers and booleans are sent as a presence flag followed by the value, while
 * strings rely on Parcel's own null handling. getPreferredDmAuthorNameLocalized picks the author
 * name for the device language and falls back to the plain name.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName
import java.util.Locale

/**
 * Each property carries its Firestore key on both getter and setter, so documents use that key
 * even where the Kotlin name differs, as with preferredDmAuthorName and userAudio.
 */
data class ChatConfig(
    @get:PropertyName("client_max_file_size")
    @set:PropertyName("client_max_file_size")
    var client_max_file_size: Double? = null,

    @get:PropertyName("client_max_video_duration")
    @set:PropertyName("client_max_video_duration")
    var client_max_video_duration: Double? = null,

    @get:PropertyName("client_max_video_size")
    @set:PropertyName("client_max_video_size")
    var client_max_video_size: Double? = null,

    @get:PropertyName("client_max_audio_duration")
    @set:PropertyName("client_max_audio_duration")
    var client_max_audio_duration: Int? = null,

    @get:PropertyName("direct_message_profile_url")
    @set:PropertyName("direct_message_profile_url")
    var direct_message_profile_url: String? = null,

    @get:PropertyName("dm_is_support_channel")
    @set:PropertyName("dm_is_support_channel")
    var dm_is_support_channel: Boolean? = null,

    @get:PropertyName("mode")
    @set:PropertyName("mode")
    var mode: String? = ChatModes.ALL_CHANNELS.value,

    @get:PropertyName("group_selection")
    @set:PropertyName("group_selection")
    var group_selection: String? = GroupSelectionMode.NONE.value,

    @get:PropertyName("preferred_dm_author_name")
    @set:PropertyName("preferred_dm_author_name")
    var preferredDmAuthorName: String? = ChatModes.ALL_CHANNELS.value,

    @get:PropertyName("preferred_dm_author_name_locales")
    @set:PropertyName("preferred_dm_author_name_locales")
    var preferredDmAuthorNameLocales: Map<String, String>? = null,

    @get:PropertyName("user_audio")
    @set:PropertyName("user_audio")
    var userAudio: Boolean? = null
) : Model(), Parcelable {

    fun getPreferredDmAuthorNameLocalized(): String? {
        // Only the language code is used, so a default locale of fr_CA yields "fr" and matches a
        // map entry keyed "fr"; a null map or a missing key falls back to preferredDmAuthorName.
        val language = Locale.getDefault().language
        return preferredDmAuthorNameLocales?.get(language) ?: preferredDmAuthorName
    }

    // Nullable values are written as a presence flag (0/1) followed by the value
    override fun writeToParcel(parcel: android.os.Parcel, flags: Int) {
        // The write order here is the wire format, so any field added, removed or reordered must
        // change Creator.createFromParcel the same way, or every later read is shifted.
        parcel.also {
            client_max_file_size.let { value ->
                if (value == null) {
                    it.writeInt(0)
                } else {
                    it.writeInt(1)
                    it.writeDouble(value)
                }
            }
            client_max_video_duration.let { value ->
                if (value == null) {
                    it.writeInt(0)
                } else {
                    it.writeInt(1)
                    it.writeDouble(value)
                }
            }
            client_max_video_size.let { value ->
                if (value == null) {
                    it.writeInt(0)
                } else {
                    it.writeInt(1)
                    it.writeDouble(value)
                }
            }
            client_max_audio_duration.let { value ->
                if (value == null) {
                    it.writeInt(0)
                } else {
                    it.writeInt(1)
                    // The audio duration is an Int, unlike the Double limits above, so the reader
                    // must use readInt for it.
                    it.writeInt(value)
                }
            }
            // Parcel.writeString accepts null and readString returns it again, so string fields
            // need no presence flag.
            it.writeString(direct_message_profile_url)
            dm_is_support_channel.let { value ->
                if (value == null) {
                    it.writeInt(0)
                } else {
                    it.writeInt(1)
                    // A boolean becomes a flag then 1 or 0, so null writes [0], false writes [1,
                    // 0] and true writes [1, 1].
                    it.writeInt(if (value) 1 else 0)
                }
            }
            it.writeString(mode)
            it.writeString(group_selection)
            it.writeString(preferredDmAuthorName)
            // The map is written as a flag, an entry count, then key and value strings in
            // iteration order; an empty map writes [1, 0], which keeps it distinct from null.
            if (preferredDmAuthorNameLocales == null) {
                parcel.writeInt(0)
            } else {
                parcel.writeInt(1)
                parcel.writeInt(preferredDmAuthorNameLocales!!.size)
                for ((key, value) in preferredDmAuthorNameLocales!!) {
                    parcel.writeString(key)
                    parcel.writeString(value)
                }
            }
            userAudio.let { value ->
                if (value == null) {
                    it.writeInt(0)
                } else {
                    it.writeInt(1)
                    it.writeInt(if (value) 1 else 0)
                }
            }
        }
    }

    // 0 means the parcel holds no file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    class Creator : Parcelable.Creator<ChatConfig> {
        override fun createFromParcel(parcel: Parcel): ChatConfig {
            // A flag of 0 yields null without reading a value, which matches the writer skipping
            // that value.
            return ChatConfig(
                client_max_file_size = if (parcel.readInt() == 0) null else parcel.readDouble(),
                client_max_video_duration = if (parcel.readInt() == 0) null else parcel.readDouble(),
                client_max_video_size = if (parcel.readInt() == 0) null else parcel.readDouble(),
                client_max_audio_duration = if (parcel.readInt() == 0) null else parcel.readInt(),
                direct_message_profile_url = parcel.readString(),
                dm_is_support_channel = if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                mode = parcel.readString(),
                group_selection = parcel.readString(),
                preferredDmAuthorName = parcel.readString(),
                preferredDmAuthorNameLocales = if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in the order they were written, and its types
                    // are nullable because readString can return null.
                    val map = LinkedHashMap<String?, String?>(size)
                    repeat(size) { map[parcel.readString()] = parcel.readString() }
                    // The map is cast to the property's non-null type without checking its
                    // entries.
                    @Suppress("UNCHECKED_CAST")
                    map as Map<String, String>
                },
                userAudio = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            )
        }

        override fun newArray(size: Int): Array<ChatConfig?> {
            // The array starts with every slot null.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ChatConfig> = Creator()
    }
}
