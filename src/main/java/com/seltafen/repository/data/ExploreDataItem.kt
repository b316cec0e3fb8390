/*
 * Models one section of an explore screen, read from JSON through Moshi and passed between Android
 * components as a Parcelable. The JSON key names are set on the backing fields with @field:Json,
 * and the four computed text properties combine each base string with its locale map through the
 * localized extension. writeToParcel and Creator.createFromParcel form a matched pair: the reader
 * takes values back in exactly the order the writer put them in. Nested config and item objects
 * write their own bytes into the same parcel, so their layout is part of this one. CREATOR is the
 * entry point Android uses to rebuild an instance.
 */
package com.seltafen.repository.data

import kotlinx.parcelize.parcelableCreator

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.repository.extension.localized
import com.squareup.moshi.Json

/**
 * type is the only non-null property without a default, and the Creator relies on this when it
 * reads it back with !!. The localized properties below are declared in the class body, not the
 * constructor, so they take no part in equals, hashCode, copy or the parcel layout.
 */
data class ExploreDataItem(
    @field:Json(name = "title") var title: String?,
    @field:Json(name = "title_locales") var title_locales: MutableMap<String, String>?,
    @field:Json(name = "description") var description: String?,
    @field:Json(name = "description_locales") var description_locales: MutableMap<String, String>?,
    @field:Json(name = "type") var type: String,
    @field:Json(name = "direction") var direction: String?,
    @field:Json(name = "kind") var kind: String?,
    @field:Json(name = "all") var all: Boolean?,
    @field:Json(name = "free") var free: Boolean?,
    @field:Json(name = "hidepaid") var hidepaid: Boolean?,
    @field:Json(name = "draws_accent") var draws_accent: Boolean? = false,
    @field:Json(name = "accent_color") var accent_color: String?,
    @field:Json(name = "background") var background: String?,
    @field:Json(name = "small_font") var small_font: Boolean? = false,
    @field:Json(name = "compact") var compact: Boolean? = false,
    @field:Json(name = "columns") var columns: MutableMap<String, Float?>? = null,
    @field:Json(name = "grid_columns") var grid_columns: Int? = null,
    @field:Json(name = "common_item_config") var common_item_config: ExploreDataItemConfig? = null,
    @field:Json(name = "items") var items: MutableList<ExploreDataItemItems>? = null,
    @field:Json(name = "collapsed") var collapsed: Boolean? = null,
    @field:Json(name = "quote") var quote: String?,
    @field:Json(name = "quote_locale") var quote_locale: MutableMap<String, String>?,
    @field:Json(name = "subtext") var subtext: String?,
    @field:Json(name = "subtext_locales") var subtext_locales: MutableMap<String, String>?,
    @field:Json(name = "locked") var locked: Boolean?,
    @field:Json(name = "group") var group: Boolean?,
    @field:Json(name = "packs") var packs: List<String>?
) : Parcelable {

    // The getter ignores the "" initializer and recomputes from title and title_locales on every
    // read, so it reflects later changes to either field. A null title gives null whatever the map
    // holds.
    var titleLocalized: String? = ""
        get() {
            return title?.localized(title_locales)
        }

    var descriptionLocalized: String? = ""
        get() {
            return description?.localized(description_locales)
        }

    // Unlike the other three pairs, the locale map here is the singular quote_locale, matching the
    // JSON key "quote_locale".
    var quoteLocalized: String? = ""
        get() {
            return quote?.localized(quote_locale)
        }

    var subTextLocalized: String? = ""
        get() {
            return subtext?.localized(subtext_locales)
        }

    // Both null and false count as unlocked; only an explicit true locks the section.
    fun isLocked() = locked == true

    // Zero means the parcel carries no special objects such as file descriptors.
    override fun describeContents(): Int {
        return 0
    }

    // Each nullable non-string value is preceded by an int presence flag: 0 means null and nothing
    // follows, 1 means the value follows. For example, all = true writes 1 then 1, while all =
    // null writes only 0. Strings skip the flag because writeString already records null.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(this.title)
        // A map is laid out as the flag, then the entry count, then key and value strings
        // alternating in the map's iteration order.
        if (this.title_locales == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.title_locales!!.size)
            for (entry in this.title_locales!!.entries) {
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }
        parcel.writeString(this.description)
        if (this.description_locales == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.description_locales!!.size)
            for (entry in this.description_locales!!.entries) {
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }
        parcel.writeString(this.type)
        parcel.writeString(this.direction)
        parcel.writeString(this.kind)
        if (this.all == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.all as Boolean) 1 else 0)
        }
        if (this.free == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.free as Boolean) 1 else 0)
        }
        if (this.hidepaid == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.hidepaid as Boolean) 1 else 0)
        }
        if (this.draws_accent == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.draws_accent as Boolean) 1 else 0)
        }
        parcel.writeString(this.accent_color)
        parcel.writeString(this.background)
        if (this.small_font == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.small_font as Boolean) 1 else 0)
        }
        if (this.compact == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.compact as Boolean) 1 else 0)
        }
        // Column values can themselves be null, so each entry carries its own flag. For example,
        // {"a": 2.0, "b": null} writes 1, 2, "a", 1, 2.0f, "b", 0.
        if (this.columns == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.columns!!.size)
            for (entry in this.columns!!.entries) {
                parcel.writeString(entry.key)
                if (entry.value == null) {
                    parcel.writeInt(0)
                } else {
                    parcel.writeInt(1)
                    parcel.writeFloat((entry.value as Float?)!!)
                }
            }
        }
        if (this.grid_columns == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.grid_columns!!)
        }
        // The config writes its fields straight into this parcel after the flag. The reader must
        // therefore call ExploreDataItemConfig.CREATOR immediately after reading that flag.
        if (this.common_item_config == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            this.common_item_config!!.writeToParcel(parcel, flags)
        }
        // The list is written as the flag, then the count, then each element serialising itself in
        // order. An empty list writes 1 followed by 0.
        if (this.items == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.items!!.size)
            for (exploreDataItemItems in this.items!!) {
                exploreDataItemItems.writeToParcel(
                    parcel,
                    flags
                )
            }
        }
        if (this.collapsed == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.collapsed as Boolean) 1 else 0)
        }
        parcel.writeString(this.quote)
        if (this.quote_locale == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.quote_locale!!.size)
            for (entry in this.quote_locale!!.entries) {
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }
        parcel.writeString(this.subtext)
        if (this.subtext_locales == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(this.subtext_locales!!.size)
            for (entry in this.subtext_locales!!.entries) {
                parcel.writeString(entry.key)
                parcel.writeString(entry.value)
            }
        }
        if (this.locked == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.locked as Boolean) 1 else 0)
        }
        if (this.group == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            parcel.writeInt(if (this.group as Boolean) 1 else 0)
        }
        // writeStringList records a null list itself, which is why no presence flag comes before
        // it. The reader pairs it with createStringArrayList.
        parcel.writeStringList(this.packs)
    }

    // Reads mirror writeToParcel step for step. A field added or reordered on one side but not the
    // other shifts every later read onto the wrong bytes.
    class Creator : Parcelable.Creator<ExploreDataItem> {
        /**
         * The maps are built with nullable key and value types, because readString returns
         * String?. They are then cast to the non-null declared types, and that cast is unchecked.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): ExploreDataItem {
            val title: String? = parcel.readString()
            val title_locales: MutableMap<String, String>? =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    // LinkedHashMap keeps entries in the written order. The count read just above
                    // sizes its initial capacity.
                    LinkedHashMap<String?, String?>(size).also { result ->
                        for (idx in 0 until size) {
                            val key = parcel.readString()
                            result[key] = parcel.readString()
                        }
                    } as MutableMap<String, String>
                }
            val description: String? = parcel.readString()

            val description_locales: MutableMap<String, String>? =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    LinkedHashMap<String?, String?>(size).also { result ->
                        for (idx in 0 until size) {
                            val key = parcel.readString()
                            result[key] = parcel.readString()
                        }
                    } as MutableMap<String, String>
                }
            // type is non-null in the constructor, so the writer always puts a real string here,
            // and !! only fails if the parcel layout is out of step.
            val type: String = parcel.readString()!!
            val direction: String? = parcel.readString()
            val kind: String? = parcel.readString()
            // Each flag-then-value Boolean is decoded the same way: the first int is the presence
            // flag, and any nonzero second int becomes true.
            val all: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val free: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val hidepaid: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val draws_accent: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val accent_color: String? = parcel.readString()
            val background: String? = parcel.readString()

            val small_font: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val compact: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // Each entry reads its key, then its own presence flag, then the float only when that
            // flag is nonzero, matching the per-entry layout written above.
            val columns: MutableMap<String, Float?>? =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    LinkedHashMap<String?, Float?>(size).also { result ->
                        for (idx in 0 until size) {
                            val key = parcel.readString()
                            result[key] =
                                if (parcel.readInt() == 0) null else parcel.readFloat()
                        }
                    } as MutableMap<String, Float?>
                }
            val grid_columns: Int? = if (parcel.readInt() == 0) null else parcel.readInt()
            // The presence flag must be consumed before delegating, so the config's reader starts
            // at its first field.
            val common_item_config: ExploreDataItemConfig? =
                if (parcel.readInt() == 0) null else ExploreDataItemConfig.CREATOR.createFromParcel(
                    parcel
                )
            val items: MutableList<ExploreDataItemItems>? =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    ArrayList<ExploreDataItemItems>(size).also { result ->
                        for (idx in 0 until size) {
                            // parcelableCreator looks up the Creator of ExploreDataItemItems. Each
                            // element reads exactly the bytes its writeToParcel produced, one
                            // after another.
                            result.add(parcelableCreator<ExploreDataItemItems>().createFromParcel(parcel))
                        }
                    }
                }
            // This local holds the value for the collapsed constructor parameter and is passed in
            // that position below.
            val collaped: Boolean? =
                if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val quote: String? = parcel.readString()
            val quote_locale: MutableMap<String, String>? =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    LinkedHashMap<String?, String?>(size).also { result ->
                        for (idx in 0 until size) {
                            val key = parcel.readString()
                            result[key] = parcel.readString()
                        }
                    } as MutableMap<String, String>
                }
            // The subtext fields are read into sub_text locals, which feed the subtext and
            // subtext_locales parameters.
            val sub_text: String? = parcel.readString()
            val sub_text_locales: MutableMap<String, String>? =
                if (parcel.readInt() == 0) null else {
                    val size = parcel.readInt()
                    LinkedHashMap<String?, String?>(size).also { result ->
                        for (idx in 0 until size) {
                            val key = parcel.readString()
                            result[key] = parcel.readString()
                        }
                    } as MutableMap<String, String>
                }
            val locked: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            val group: Boolean? = if (parcel.readInt() == 0) null else parcel.readInt() != 0
            // createStringArrayList returns null when the writer recorded a null list, so packs
            // stays nullable.
            val packs = parcel.createStringArrayList()
            // The arguments are positional and must follow the primary constructor order exactly.
            // Swapping two locals of the same type, such as the Boolean flags, would still compile
            // but would put values on the wrong properties.
            return ExploreDataItem(
                title,
                title_locales,
                description,
                description_locales,
                type,
                direction,
                kind,
                all,
                free,
                hidepaid,
                draws_accent,
                accent_color,
                background,
                small_font,
                compact,
                columns,
                grid_columns,
                common_item_config,
                items,
                collaped,
                quote,
                quote_locale,
                sub_text,
                sub_text_locales,
                locked,
                group,
                packs
            )
        }

        /**
         * Android uses this to allocate typed arrays when unparcelling arrays of this class. The
         * slots start as null.
         */
        override fun newArray(size: Int): Array<ExploreDataItem?> {
            return arrayOfNulls(size)
        }
    }

    // Android's Parcel machinery finds the public static CREATOR field by reflection. @JvmField
    // exposes the companion property as that static field rather than as a getter.
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ExploreDataItem> = Creator()
    }
}
