/*
 * Holds a pack record whose fields map to stored document keys through PropertyName annotations,
 * and derives localized text, an activity flag and a combined pack type from it. The type and
 * addOnType strings feed packType, which the supported, membership and session checks then compare
 * against PackType values. Pack is also Parcelable: writeToParcel writes the fields in constructor
 * order and CREATOR.createFromParcel reads them back in that same order, so the two must change
 * together.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.extension.localized
import com.google.firebase.firestore.PropertyName

/**
 * Every constructor parameter has a default, so Kotlin also generates a no-argument constructor.
 * Unset fields keep these values, for example durationPriceType "weeks" and type set to the
 * REGULAR value.
 */
data class Pack(
    @get:PropertyName("ref_name") @set:PropertyName("ref_name") var ref_name: String? = null,
    @get:PropertyName("title") @set:PropertyName("title") var title: String? = null,
    @get:PropertyName("title_locales") @set:PropertyName("title_locales") var title_locales: Map<String, String>? = null,
    @get:PropertyName("image") @set:PropertyName("image") var image: String? = null,
    @get:PropertyName("media") @set:PropertyName("media") var media: List<Media>? = null,
    @get:PropertyName("index") @set:PropertyName("index") var index: Int? = null,
    @get:PropertyName("description") @set:PropertyName("description") var description: String? = null,
    @get:PropertyName("description_locales") @set:PropertyName("description_locales") var description_locales: Map<String, String>? = null,
    @get:PropertyName("active") @set:PropertyName("active") var active: Boolean? = null,
    @get:PropertyName("activeV2") @set:PropertyName("activeV2") var activeV2: Boolean? = null,
    @get:PropertyName("price_opts") @set:PropertyName("price_opts") var price_opts: List<PriceOptions> = emptyList(),
    @get:PropertyName("plan_includes") @set:PropertyName("plan_includes") var plan_includes: List<String>? = emptyList(),
    @get:PropertyName("plan_includes_locales") @set:PropertyName("plan_includes_locales") var plan_includes_locales: Map<String, List<String>>? = null,
    @get:PropertyName("how_it_work") @set:PropertyName("how_it_work") var how_it_work: List<String>? = emptyList(),
    @get:PropertyName("how_it_work_locales") @set:PropertyName("how_it_work_locales") var how_it_work_locales: Map<String, List<String>>? = null,
    @get:PropertyName("vid_call") @set:PropertyName("vid_call") var videoCall: VideoCall? = null,
    @get:PropertyName("hidden") @set:PropertyName("hidden") var hidden: Boolean? = null,
    @get:PropertyName("dur_price_type") @set:PropertyName("dur_price_type") var durationPriceType: String? = "weeks",
    @get:PropertyName("infer_discount") @set:PropertyName("infer_discount") var inferDiscount: Boolean? = true,
    @get:PropertyName("infer_best_value") @set:PropertyName("infer_best_value") var inferBestValue: Boolean? = true,
    @get:PropertyName("featured") @set:PropertyName("featured") var featured: Boolean? = false,
    @get:PropertyName("type") @set:PropertyName("type") var type: String? = PackType.REGULAR.value,
    @get:PropertyName("add_on_type") @set:PropertyName("add_on_type") var addOnType: String? = ""
) : Model(), Parcelable {

    // Null when title is null; otherwise the base title is passed to localized together with
    // title_locales, which may itself be null.
    val titleLocalized: String? get() = title?.let { t -> t.localized(title_locales) }

    val descriptionLocalized: String? get() = description?.let { t -> t.localized(description_locales) }

    // Same pattern for lists: a null plan_includes gives null whatever plan_includes_locales
    // holds.
    val planIncludesLocalized: List<String>? get() = plan_includes?.let { t -> t.localized(plan_includes_locales) }

    val howItWorksLocalized: List<String>? get() = how_it_work?.let { t -> t.localized(how_it_work_locales) }

    // A null type counts as regular. An add-on is supported only when addOnType is one of the four
    // listed values; any other type string returns false.
    fun isSupportedPackType(): Boolean {
        if (type == null || type == PackType.REGULAR.value) return true

        if (type == PackType.ADD_ON.value) {
            return when (addOnType) {
                PackAddonType.ONE_TO_ONE.value,
                PackAddonType.GROUP_CLASS.value,
                PackAddonType.MEMBERSHIP.value,
                PackAddonType.CHALLENGE.value -> true
                else -> false
            }
        }

        return false
    }

    // Folds type and addOnType into one string, for example type ADD_ON with addOnType GROUP_CLASS
    // gives the ADD_ON_GROUP_CLASS value. An unknown add-on kind or unknown type gives an empty
    // string, which the checks below never match.
    val packType: String
        get() = when {
            type == null || type == PackType.REGULAR.value -> PackType.REGULAR.value
            type == PackType.ADD_ON.value -> {
                when (addOnType) {
                    PackAddonType.ONE_TO_ONE.value -> PackType.ADD_ON_ONE_TO_ONE.value
                    PackAddonType.GROUP_CLASS.value -> PackType.ADD_ON_GROUP_CLASS.value
                    PackAddonType.MEMBERSHIP.value -> PackType.ADD_ON_MEMBERSHIP.value
                    PackAddonType.CHALLENGE.value -> PackType.ADD_ON_CHALLENGE.value
                    else -> ""
                }
            }
            else -> ""
        }

    // activeV2 wins whenever it is set, so active=false with activeV2=true returns true. Only a
    // null activeV2 lets the older flag decide, and the result is null when both are null.
    fun active(): Boolean? {
        activeV2?.let { return it }
        return active
    }

    // True for one-to-one, group-class and challenge add-ons. Regular packs, membership add-ons
    // and an empty packType all give false.
    fun isSupportedAddonType(): Boolean = type == PackType.ADD_ON.value && packType.isNotEmpty() && packType != PackType.ADD_ON_MEMBERSHIP.value

    // Regular packs, including those with a null type, and membership add-ons count as membership
    // packs.
    fun isMembershipPack(): Boolean = packType.let { type -> type == PackType.REGULAR.value || type == PackType.ADD_ON_MEMBERSHIP.value }

    // Only one-to-one and group-class add-ons pass; challenge, membership, regular and unknown
    // types return false.
    fun isSessionPack(): Boolean = packType.let { type -> !(type == PackType.REGULAR.value || type == PackType.ADD_ON_MEMBERSHIP.value || type == PackType.ADD_ON_CHALLENGE.value) && (type == PackType.ADD_ON_ONE_TO_ONE.value || type == PackType.ADD_ON_GROUP_CLASS.value) }

    override fun describeContents() = 0

    // Each nullable map, list, object or number is preceded by a presence int: 1 and then the
    // value, or 0 alone. Maps write their size before the key/value pairs. Booleans become 1 or 0
    // after the marker, so false is written as 1, 0 and null as a single 0.
    override fun writeToParcel(parcel: Parcel, flags: Int) = with(parcel) {
        writeString(ref_name)
        writeString(title)
        title_locales?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        } ?: writeInt(0)
        writeString(image)
        media?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach { media ->
                media.writeToParcel(this, flags)
            }
        } ?: writeInt(0)
        index?.let {
            writeInt(1)
            writeInt(it)
        } ?: writeInt(0)
        writeString(description)
        description_locales?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach {
                writeString(it.key)
                writeString(it.value)
            }
        } ?: writeInt(0)
        active?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        activeV2?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        // price_opts cannot be null, so only its size is written and there is no presence marker.
        writeInt(price_opts.size)
        price_opts.forEach {
            it.writeToParcel(this, flags)
        }
        // writeStringList encodes a null list itself, so no marker is written;
        // createStringArrayList reverses it on read.
        writeStringList(plan_includes)
        plan_includes_locales?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach {
                writeString(it.key)
                writeStringList(it.value)
            }
        } ?: writeInt(0)
        writeStringList(how_it_work)
        how_it_work_locales?.let {
            writeInt(1)
            writeInt(it.size)
            it.forEach {
                writeString(it.key)
                writeStringList(it.value)
            }
        } ?: writeInt(0)
        // VideoCall writes its own fields after the marker, and its CREATOR must consume exactly
        // those, or every later field shifts.
        videoCall?.let {
            writeInt(1)
            it.writeToParcel(this, flags)
        } ?: writeInt(0)

        hidden?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        writeString(durationPriceType)
        inferDiscount?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)

        inferBestValue?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        featured?.let {
            writeInt(1)
            writeInt(if (it) 1 else 0)
        } ?: writeInt(0)
        writeString(type)
        writeString(addOnType)
    }

    companion object CREATOR : Parcelable.Creator<Pack> {
        /**
         * Fields are read positionally as constructor arguments in write order. Kotlin evaluates
         * arguments left to right, so each presence readInt runs before the value it guards. The
         * casts turn pairs of nullable strings into the declared non-null map types.
         */
        @Suppress("UNCHECKED_CAST")
        override fun createFromParcel(parcel: Parcel): Pack {
            return with(parcel) {
                Pack(
                    readString(), readString(),
                    if (readInt() == 0) null else (0 until readInt()).map {
                        // For a present map the first readInt is the marker and the second the
                        // size; marker 1 with size 2 reads two key/value pairs.
                        readString() to readString()
                    }.toMap() as Map<String, String>,
                    readString(),
                    if (readInt() == 0) null else MutableList<Media>(readInt()) { return@MutableList Media.CREATOR.createFromParcel(this) },
                    if (readInt() == 0) null else readInt(),
                    readString(),
                    if (readInt() == 0) null else (0 until readInt()).map {
                        readString() to readString()
                    }.toMap() as Map<String, String>,
                    if (readInt() == 0) null else readInt() != 0,
                    if (readInt() == 0) null else readInt() != 0,
                    MutableList<PriceOptions>(readInt()) { return@MutableList PriceOptions.CREATOR.createFromParcel(this) },
                    createStringArrayList(),
                    if (readInt() == 0) null else (0 until readInt()).map {
                        // Values use createStringArrayList to match writeStringList on the write
                        // side.
                        readString() to createStringArrayList()
                    }.toMap() as Map<String, List<String>>,
                    createStringArrayList(),
                    if (readInt() == 0) null else (0 until readInt()).map {
                        readString() to createStringArrayList()
                    }.toMap() as Map<String, List<String>>,
                    if (readInt() == 0) null else VideoCall.CREATOR.createFromParcel(this),
                    if (readInt() == 0) null else readInt() != 0,
                    readString(),
                    if (readInt() == 0) null else readInt() != 0,
                    if (readInt() == 0) null else readInt() != 0,
                    if (readInt() == 0) null else readInt() != 0,
                    readString(),
                    readString()
                )
            }
        }

        /**
         * Returns a null-filled array of the requested size, as Parcelable.Creator requires.
         */
        override fun newArray(size: Int): Array<Pack?> {
            return arrayOfNulls(size)
        }
    }
}
