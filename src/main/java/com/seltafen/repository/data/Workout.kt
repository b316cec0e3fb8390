/*
 * Holds one workout record whose fields map to Firestore document keys through PropertyName, with
 * a few cardio fields also carrying Gson SerializedName keys, and exposes display values derived
 * from it. The derived getters read shared state held elsewhere: trainer app config from
 * TrainerRepository for fallback images, and tag wraps from TagsRepository for alternate names.
 * The record can also move between Android components as a Parcelable. writeToParcel and the
 * CREATOR's createFromParcel must stay in lockstep: they handle the same fields in the same order,
 * and every nullable non-String value is preceded by a 0/1 presence flag.
 */
package com.seltafen.repository.data

import android.os.Parcel
import android.os.Parcelable
import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.components.TAGS
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.extension.localized
import com.seltafen.repository.platform.data.domain.WorkoutSource
import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateWorkoutProgress
import com.google.firebase.firestore.Exclude
import com.google.firebase.firestore.PropertyName
import com.google.gson.annotations.SerializedName
import java.util.Locale

data class Workout(
    @get:PropertyName("desc_locales") @set:PropertyName("desc_locales") var descLocales: HashMap<String, String>? = null,
    @get:PropertyName("desc") @set:PropertyName("desc") var desc: String? = null,
    @get:PropertyName("duration") @set:PropertyName("duration") var duration: Int? = 0,
    @get:PropertyName("groups") @set:PropertyName("groups") var wOGroups: List<WOGroup>? = null,
    @get:PropertyName("intensity") @set:PropertyName("intensity") var intensity: String? = null,
    @get:PropertyName("media") @set:PropertyName("media") var media: List<Media>? = null,
    @get:PropertyName("media_bgoff") @set:PropertyName("media_bgoff") var mediaBGOff: Media? = null,
    @get:PropertyName("title_locales") @set:PropertyName("title_locales") var nameLocales: HashMap<String, String>? = null,
    @get:PropertyName("title") @set:PropertyName("title") var name: String? = null,
    @get:PropertyName("alt_id") @set:PropertyName("alt_id") var altId: String? = null,
    @get:PropertyName("alt_name") @set:PropertyName("alt_name") var altName: String? = null,
    @get:PropertyName("alt_name_locales") @set:PropertyName("alt_name_locales") var alt_name_locales: Map<String, String>? = null,
    @get:PropertyName("alt_color") @set:PropertyName("alt_color") var altColor: String? = null,
    @get:PropertyName("ref_name") @set:PropertyName("ref_name") var refName: String? = null,
    @get:PropertyName("rounds") @set:PropertyName("rounds") var rounds: Int? = 0,
    @SerializedName("cool_down") @get:PropertyName("cool_down") @set:PropertyName("cool_down") var coolDown: CardioWorkout? = null,
    @SerializedName("warm_up") @get:PropertyName("warm_up") @set:PropertyName("warm_up") var warmUp: CardioWorkout? = null,
    @SerializedName("target_hr") @get:PropertyName("target_hr") @set:PropertyName("target_hr") var targetHeartRate: List<Int>? = null,
    @SerializedName("target_cals") @get:PropertyName("target_cals") @set:PropertyName("target_cals") var targetCals: Double? = null,
    @SerializedName("high_intensity") @get:PropertyName("high_intensity") @set:PropertyName("high_intensity") var highIntensity: CardioWorkout? = null,
    @SerializedName("steady_state") @get:PropertyName("steady_state") @set:PropertyName("steady_state") var steadyState: CardioWorkout? = null,

    @get:PropertyName("target_area") @set:PropertyName("target_area") var targetArea: List<String>? = null,
    @get:PropertyName("equipments") @set:PropertyName("equipments") var equipments: List<String>? = null,
    @get:PropertyName("sub_type") @set:PropertyName("sub_type") var subType: String? = null,
    @get:PropertyName("type") @set:PropertyName("type") var type: String? = null,
    @get:PropertyName("id") @set:PropertyName("id") var id: String? = null,
    @get:PropertyName("thumbnail") @set:PropertyName("thumbnail") var thumbnail: String? = null,
    @get:PropertyName("outro_duration") @set:PropertyName("outro_duration") var outroDuration: Int? = 0,
    @get:PropertyName("intro_duration") @set:PropertyName("intro_duration") var introDuration: Int? = 0,
    @get:PropertyName("total_duration") @set:PropertyName("total_duration") var totalDuration: Int? = 0,
    @get:PropertyName("warmup_duration") @set:PropertyName("warmup_duration") var warmupDuration: Int? = 0,
    @get:PropertyName("is_single_video") @set:PropertyName("is_single_video") var isSingleVideo: Boolean? = false,
    @get:PropertyName("no_tint") @set:PropertyName("no_tint") var noTint: Boolean? = false,
    @get:PropertyName("distance") @set:PropertyName("distance") var distance: Double? = null,
    @get:PropertyName("cals") @set:PropertyName("cals") var cals: Int? = null,
    @get:PropertyName("track-dist") @set:PropertyName("track-dist") var track_dist: Boolean? = null,
    @get:PropertyName("sp_feedback") @set:PropertyName("sp_feedback") var sp_feedback: Boolean? = null,
    @Exclude var source: String = WorkoutSource.SCHEDULE.value,
    @get:PropertyName("intro") @set:PropertyName("intro") var intro: Boolean? = false,

    @Exclude var isAlternateTo: String? = null,
    @Exclude var isOptional: Boolean? = null,
    @Exclude var manualWODocumentId: String? = null,
    @get:Exclude @set:Exclude var groupAdjustedSetMap: GroupAdjustment? = null,
    @get:Exclude @set:Exclude var adjustedSetMap: SetAdjustmentMap? = null,
    @get:Exclude @set:Exclude var isFromLastWeek: Boolean = false,

    @get:Exclude @set:Exclude var programSlot: String? = null,

) : Model(), Parcelable {

    // Uses the configured fallback workoutImage when thumbnail is null or empty, and otherwise
    // uses thumbnail itself. For example, thumbnail "" with a fallback "x.jpg" configured returns
    // "x.jpg". The result is null only when there is no usable thumbnail and the trainer config
    // chain yields no fallback. Unlike updateThumbnail, this does not change the field.
    fun getThumbnailUrl(): String? {
        val thumbnailUrl = if (thumbnail.isNullOrEmpty()) {
            TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.workoutImage
        } else {
            thumbnail
        }
        return thumbnailUrl
            ?: TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.workoutImage
    }

    // Looks up only the language part of the default locale, such as "fr" for a French-Canadian
    // device, so a map keyed by full tags like "fr-CA" never matches. If descLocales is null or
    // has no entry for that language, the plain desc is returned. A mapped empty string is
    // returned as is, because only null triggers the fallback.
    fun getDescLocalized(): String? {
        val locale = Locale.getDefault().language
        val localized = descLocales?.get(locale)
        return localized ?: desc
    }

    // Same lookup as getDescLocalized, but it uses nameLocales with name as the fallback. The
    // result can therefore be null when both are missing.
    fun getNameLocalized(): String? {
        val locale = Locale.getDefault().language
        val localized = nameLocales?.get(locale)
        return localized ?: name
    }

    // Writes the resolved thumbnail back into the field, so later reads and parcel writes carry
    // the fallback image. When no fallback is configured, an empty-string thumbnail becomes null.
    fun updateThumbnail() {
        thumbnail = if (thumbnail.isNullOrEmpty()) {
            TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.workoutImage
        } else {
            thumbnail
        } ?: TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.workoutImage
    }

    // Starts from altName passed through the localized extension with alt_name_locales. The tag
    // lookup runs only when altId is non-blank. In that case a non-blank value from the ALT_WO tag
    // wrap replaces the name. For example, altId "  " skips the lookup and returns the localized
    // altName. A tag value of "" also keeps the localized altName.
    fun getAltNameFinal(): String? {
        // This local name shadows the name property, so assignments below never touch the
        // workout's title.
        var name: String? = altName?.localized(alt_name_locales)
        val validAltId = altId?.takeIf { it.isNotBlank() }
        val tagWrap = validAltId?.let { TagsRepository.getTagWrap(TAGS.ALT_WO.value) }

        val altValue = validAltId?.let { tagWrap?.valueOf(it) }
        if (altValue != null && altValue.isNotBlank()) {
            name = altValue
        }
        return name
    }

    // Without JvmName, each property's JVM getter would be named getNameLocalized and so on, which
    // would collide with the explicit functions of the same signature. These properties are
    // recomputed on every access and hold no state.
    val nameLocalized: String? @JvmName("nameLocalized") get() = getNameLocalized()
    val descLocalized: String? @JvmName("descLocalized") get() = getDescLocalized()
    val thumbnailUrl: String? @JvmName("thumbnailUrl") get() = getThumbnailUrl()
    val altNameFinal: String? @JvmName("altNameFinal") get() = getAltNameFinal()

    // Returns a percentage. A null progress gives 0.0. For cardio with subType "liss", a completed
    // record with zero exercises counts as 100.0. Otherwise the result is completed /
    // exerciseCount * 100, where null counts become 0. For example, 3 of 4 gives 75.0, and any
    // zero total gives 0.0. The value is not clamped, so 5 completed of 4 gives 125.0.
    fun getProgress(workoutProgress: FDAggregateWorkoutProgress?): Double {
        if (workoutProgress == null) return 0.0
        if (type.equals(
                "cardio"
            ) && subType == "liss") {
            // isComplete is compared with true, so a null isComplete counts as not complete and
            // falls through to the ratio, which yields 0.0 here.
            if (workoutProgress.exerciseCount == 0 && workoutProgress.isComplete == true) {
                return 100.0
            }
        }
        val completed = workoutProgress.completed?.toDouble() ?: 0.0
        val total = workoutProgress.exerciseCount?.toDouble() ?: 0.0
        return if (total == 0.0) 0.0 else (completed / total) * 100
    }

    // For LISS cardio the flag depends only on a positive distance, so null or 0.0 disables it and
    // track_dist is ignored. For every other workout only track_dist == true enables it, and a
    // null track_dist counts as false.
    val isDistanceEnabled: Boolean
        get() {
            return if (type == WorkoutType.CARDIO.value && subType == "liss") {
                (distance ?: 0.0) > 0.0
            } else {
                track_dist == true
            }
        }

    // Returns 0 because no field written to the parcel is a file descriptor.
    override fun describeContents(): Int {
        return 0
    }

    // The convention throughout is as follows. Nullable Ints, Doubles, Booleans and nested
    // parcelables write flag 0 when absent, or flag 1 followed by the value. Maps and lists write
    // flag 1, then the size, then the elements. Strings use writeString directly because it
    // already encodes null. Any field added or reordered here must be mirrored at the same
    // position in createFromParcel, or every later read is misaligned.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.apply {
            if (descLocales == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // Each map entry is written as a key string followed by a value string, which is
                // the order the reader consumes them in.
                writeInt(descLocales!!.size)
                for ((key, value) in descLocales!!) {
                    writeString(key)
                    writeString(value)
                }
            }
            writeString(desc)
            if (duration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(duration!!)
            }
            if (wOGroups == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(wOGroups!!.size)
                for (group in wOGroups!!) {
                    // Each group writes itself inline. The reader must rebuild groups with
                    // WOGroup.CREATOR in the same loop count, so the two nested formats must
                    // agree.
                    group.writeToParcel(dest, flags)
                }
            }
            writeString(intensity)
            if (media == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(media!!.size)
                // The loop variable shadows the media property. Inside the loop, media means the
                // single item.
                for (media in media!!) {
                    media.writeToParcel(dest, flags)
                }
            }
            if (mediaBGOff == null) {
                writeInt(0)
            } else {
                writeInt(1)
                mediaBGOff!!.writeToParcel(dest, flags)
            }
            if (nameLocales == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(nameLocales!!.size)
                for ((key, value) in nameLocales!!) {
                    writeString(key)
                    writeString(value)
                }
            }
            writeString(name)
            writeString(altId)
            writeString(altName)
            if (alt_name_locales == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(alt_name_locales!!.size)
                for ((key, value) in alt_name_locales!!) {
                    writeString(key)
                    writeString(value)
                }
            }
            writeString(altColor)
            writeString(refName)
            if (rounds == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(rounds!!)
            }
            if (coolDown == null) {
                writeInt(0)
            } else {
                writeInt(1)
                coolDown!!.writeToParcel(dest, flags)
            }
            if (warmUp == null) {
                writeInt(0)
            } else {
                writeInt(1)
                warmUp!!.writeToParcel(dest, flags)
            }
            // Heart-rate targets are written as the size followed by one raw Int per entry. The
            // list elements are non-null, so no per-element flag is needed.
            if (targetHeartRate == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(targetHeartRate!!.size)
                for (i in targetHeartRate!!) {
                    writeInt(i)
                }
            }
            if (targetCals == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(targetCals!!)
            }
            if (highIntensity == null) {
                writeInt(0)
            } else {
                writeInt(1)
                highIntensity!!.writeToParcel(dest, flags)
            }
            if (steadyState == null) {
                writeInt(0)
            } else {
                writeInt(1)
                steadyState!!.writeToParcel(dest, flags)
            }
            // writeStringList encodes a null list on its own, and createStringArrayList on the
            // read side turns it back into null. That is why these two fields have no presence
            // flag.
            writeStringList(targetArea)
            writeStringList(equipments)
            writeString(subType)
            writeString(type)
            writeString(id)
            writeString(thumbnail)
            if (outroDuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(outroDuration!!)
            }
            if (introDuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(introDuration!!)
            }
            if (totalDuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(totalDuration!!)
            }
            if (warmupDuration == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(warmupDuration!!)
            }
            // Each nullable Boolean costs two Ints: the presence flag, then 1 for true or 0 for
            // false. This keeps null distinct from false across the round trip.
            if (isSingleVideo == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isSingleVideo!!) 1 else 0)
            }
            if (noTint == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (noTint!!) 1 else 0)
            }
            if (distance == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeDouble(distance!!)
            }
            if (cals == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(cals!!)
            }
            if (track_dist == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (track_dist!!) 1 else 0)
            }
            if (sp_feedback == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (sp_feedback!!) 1 else 0)
            }
            // source is non-nullable and defaults to the schedule source value, so the reader can
            // assert it non-null.
            writeString(source)
            if (intro == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (intro!!) 1 else 0)
            }

            // The fields from here on are app-side state, not Firestore fields, but they are still
            // parcelled so a receiving component sees the same values.
            writeString(isAlternateTo)
            if (isOptional == null) {
                writeInt(0)
            } else {
                writeInt(1)
                writeInt(if (isOptional!!) 1 else 0)
            }

            writeString(manualWODocumentId)

            if (groupAdjustedSetMap == null) {
                writeInt(0)
            } else {
                writeInt(1)
                // The null check above already guarantees a value here. The safe call therefore
                // always writes, and the flag and payload stay consistent.
                groupAdjustedSetMap?.writeToParcel(dest, flags)
            }
            if (adjustedSetMap == null) {
                writeInt(0)
            } else {
                writeInt(1)
                adjustedSetMap?.writeToParcel(dest, flags)
            }
            // isFromLastWeek is a non-null Boolean, so it is written as a single 1/0 Int with no
            // presence flag.
            writeInt(if (isFromLastWeek) 1 else 0)
            // programSlot is the last item in the parcel. New fields are easiest to add after it,
            // on both the write and read sides.
            writeString(programSlot)
        }
    }

    companion object CREATOR : Parcelable.Creator<Workout> {
        override fun createFromParcel(parcel: Parcel): Workout {
            // Reading starts from a default Workout. Any field whose flag is 0 is set back to null
            // explicitly, so defaults such as duration 0 do not leak in when the writer had null.
            return Workout().apply {
                // localevar is reused as the presence flag for each field in turn. It must be read
                // immediately before the value it guards.
                var localevar = parcel.readInt()
                if (localevar == 0) {
                    descLocales = null
                } else {
                    val n = parcel.readInt()
                    // keys and values are read back as nullable, just as they were written
                    val locales = HashMap<String?, String?>(n)
                    for (i in 0 until n) {
                        locales.put(parcel.readString(), parcel.readString())
                    }
                    // The map was filled from nullable reads, and this unchecked cast only
                    // relabels its type. Any null key or value that was read stays in the map.
                    descLocales = locales as HashMap<String, String>
                }
                desc = parcel.readString()
                localevar = parcel.readInt()
                if (localevar == 0) {
                    duration = null
                } else {
                    duration = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    wOGroups = null
                } else {
                    val n = parcel.readInt()
                    // Sizing the list to n avoids regrowth while filling it. Each WOGroup consumes
                    // exactly the bytes its own writeToParcel produced.
                    val groups = ArrayList<WOGroup>(n)
                    for (i in 0 until n) {
                        groups.add(WOGroup.CREATOR.createFromParcel(parcel))
                    }
                    wOGroups = groups
                }
                intensity = parcel.readString()
                localevar = parcel.readInt()
                if (localevar == 0) {
                    media = null
                } else {
                    val n = parcel.readInt()
                    val mediaList = ArrayList<Media>(n)
                    for (i in 0 until n) {
                        mediaList.add(Media.CREATOR.createFromParcel(parcel))
                    }
                    media = mediaList
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    mediaBGOff = null
                } else {
                    mediaBGOff = Media.CREATOR.createFromParcel(parcel)
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    nameLocales = null
                } else {
                    val n = parcel.readInt()
                    val locales = HashMap<String?, String?>(n)
                    for (i in 0 until n) {
                        locales.put(parcel.readString(), parcel.readString())
                    }
                    nameLocales = locales as HashMap<String, String>
                }
                name = parcel.readString()
                altId = parcel.readString()
                altName = parcel.readString()
                localevar = parcel.readInt()
                if (localevar == 0) {
                    alt_name_locales = null
                } else {
                    val n = parcel.readInt()
                    // A LinkedHashMap keeps entries in the order they were read from the parcel,
                    // which is the writer's iteration order.
                    val locales = LinkedHashMap<String?, String?>(n)
                    for (i in 0 until n) {
                        locales.put(parcel.readString(), parcel.readString())
                    }
                    alt_name_locales = locales as Map<String, String>
                }
                altColor = parcel.readString()
                refName = parcel.readString()
                localevar = parcel.readInt()
                if (localevar == 0) {
                    rounds = null
                } else {
                    rounds = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    coolDown = null
                } else {
                    coolDown = CardioWorkout.CREATOR.createFromParcel(parcel)
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    warmUp = null
                } else {
                    warmUp = CardioWorkout.CREATOR.createFromParcel(parcel)
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    targetHeartRate = null
                } else {
                    val n = parcel.readInt()
                    // Reads exactly n raw Ints, matching the size written before the heart-rate
                    // entries.
                    val heartRates = ArrayList<Int>(n)
                    for (i in 0 until n) {
                        heartRates.add(parcel.readInt())
                    }
                    targetHeartRate = heartRates
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    targetCals = null
                } else {
                    targetCals = parcel.readDouble()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    highIntensity = null
                } else {
                    highIntensity = CardioWorkout.CREATOR.createFromParcel(parcel)
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    steadyState = null
                } else {
                    steadyState = CardioWorkout.CREATOR.createFromParcel(parcel)
                }
                // These calls return null when the writer passed a null list, and a new ArrayList
                // otherwise.
                targetArea = parcel.createStringArrayList()
                equipments = parcel.createStringArrayList()
                subType = parcel.readString()
                type = parcel.readString()
                id = parcel.readString()
                thumbnail = parcel.readString()
                localevar = parcel.readInt()
                if (localevar == 0) {
                    outroDuration = null
                } else {
                    outroDuration = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    introDuration = null
                } else {
                    introDuration = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    totalDuration = null
                } else {
                    totalDuration = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    warmupDuration = null
                } else {
                    warmupDuration = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    isSingleVideo = null
                } else {
                    // Any non-zero Int reads as true, so a value written as 1 becomes true and 0
                    // becomes false.
                    isSingleVideo = parcel.readInt() != 0
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    noTint = null
                } else {
                    noTint = parcel.readInt() != 0
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    distance = null
                } else {
                    distance = parcel.readDouble()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    cals = null
                } else {
                    cals = parcel.readInt()
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    track_dist = null
                } else {
                    track_dist = parcel.readInt() != 0
                }
                localevar = parcel.readInt()
                if (localevar == 0) {
                    sp_feedback = null
                } else {
                    sp_feedback = parcel.readInt() != 0
                }
                // The writer always stores a non-null source here. A parcel whose string at this
                // position is null would throw at this assertion.
                source = parcel.readString()!!
                localevar = parcel.readInt()
                if (localevar == 0) {
                    intro = null
                } else {
                    intro = parcel.readInt() != 0
                }

                isAlternateTo = parcel.readString()

                // When the flag is 0, nothing is assigned and the default null from Workout()
                // remains. This gives the same result as the explicit null assignments used for
                // the fields above.
                localevar = parcel.readInt()
                if (localevar != 0) {
                    isOptional = parcel.readInt() != 0
                }
                manualWODocumentId = parcel.readString()

                // Both adjusted-set maps are read only when their flag is non-zero. Their own
                // CREATORs must consume exactly what their writeToParcel methods wrote.
                localevar = parcel.readInt()
                if (localevar != 0) {
                    groupAdjustedSetMap = GroupAdjustment.CREATOR.createFromParcel(parcel)
                }
                localevar = parcel.readInt()
                if (localevar != 0) {
                    adjustedSetMap = SetAdjustmentMap.CREATOR.createFromParcel(parcel)
                }
                // isFromLastWeek has no presence flag, matching the single Int written for it.
                isFromLastWeek = parcel.readInt() != 0
                programSlot = parcel.readString()
            }
        }

        /**
         * Returns an array of nulls that the Parcel machinery fills when unparcelling arrays of
         * workouts.
         */
        override fun newArray(size: Int): Array<Workout?> {
            return arrayOfNulls(size)
        }
    }
}
