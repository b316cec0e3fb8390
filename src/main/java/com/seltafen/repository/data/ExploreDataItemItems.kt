/*
 * Holds one explore entry (a workout, meal plan, challenge or similar) with its optional nested
 * alternatives, and moves it between JSON, a raw map and a Parcel. Moshi fills the fields through
 * the @Json names, while the companion parse builds the same object from an untyped map and takes
 * id and type from the caller. After creation, updateThumbnail may replace a missing thumbnail
 * using the trainer's app config held by TrainerRepository, and the computed properties then pick
 * the thumbnail and localized texts to show. isValidated and validateForDashBanner decide whether
 * the entry's type is one the app knows.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.extension.localized
import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.doublify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.trainer.ChallengeType
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * Fields are mutable vars so updateThumbnail can rewrite thumbnail in place, and every field
 * except type is nullable. alternatives holds entries of this same class, so an item can nest to
 * any depth and is parceled recursively.
 */
@Parcelize
data class ExploreDataItemItems(

    @Json(name = "id") var id: String?,
    @Deprecated("No more in use")
    @Json(name = "sub_type") var sub_type: String?,

    // workouts, meal_plans etc
    @Json(name = "type") var type: String,

    // detailed type, e.g. the challenge type for challenges
    @Json(name = "dtype") var dtype: String?,

    @Json(name = "thumbnail") var thumbnail: String?,
    @Json(name = "explore_thumbnail") var explore_thumbnail: String?,
    @Json(name = "title") var title: String?,
    @Json(name = "title_locales") var title_locales: Map<String, String>?,
    @Json(name = "sub_title") var sub_title: String?,
    @Json(name = "sub_title_locales") var sub_title_locales: Map<String, String>?,
    @Json(name = "alt_name") var alt_name: String?,
    @Json(name = "alt_id") var alt_id: String?,
    @Json(name = "alt_name_locales") var alt_name_locales: Map<String, String>?,
    @Json(name = "alt_color") var alt_color: String?,
    @Json(name = "intro") var intro: Boolean?,
    @Json(name = "desc") var desc: String?,
    @Json(name = "schtag") var schtag: String?,
    @Json(name = "tag") var tag: String?,
    @Json(name = "tag_locales") var tag_locales: Map<String, String>?,
    @Json(name = "distance") var distance: Double? = null,
    @Json(name = "duration") var duration: Int?,
    @Json(name = "durationType") var durationType: String?,
    @Json(name = "duration_text") val duration_text: String? = null,
    @Json(name = "duration_text_locales") val duration_text_locales: Map<String, String>? = null,
    @Json(name = "target_area") var target_area: List<String>?,
    @Json(name = "macros") var macros: Macros?,
    @Json(name = "serving") var serving: String?,
    @Json(name = "serving_size") var serving_size: Double? = null,
    @Json(name = "serving_type") var serving_type: String? = null,
    @Json(name = "serving_unit") var serving_unit: String? = null,
    @Json(name = "url") var url: String?,
    @Json(name = "intensity") var intensity: String?,
    @Json(name = "is_single_video") var isSingleVideo: Boolean?,
    @Json(name = "alternatives") var alternatives: List<ExploreDataItemItems>?,
    @Json(name = "link") var link: String?,
    @Json(name = "media") var media: List<MediaModel>?,
    @Json(name = "document") var document: List<MediaModel>?,
    @Json(name = "systags") val tags: List<String>? = null,

    @Json(name = "launchDate") var launchDate: String?,
    @Json(name = "from") var from: String?,
    @Json(name = "till") var till: String?,
    // to disable the app navigation
    @Json(name = "nonav") var nonav: Boolean?,

    @Json(name = "enrolled") var enrolled: Int?,
    @Json(name = "shows_cd") var shows_cd: Boolean?,

    // whether to show the title
    @Json(name = "show_title") var show_title: Boolean?
) : Parcelable {


    companion object {
        /**
         * Reads each field from the map with the stringify, boolify, intify and doublify helpers,
         * passing null as the fallback for nearly every field. Locale maps and lists are cast with
         * as?, so a wrong shape leaves only that field null instead of failing the item. Only the
         * outer value decides success: anything that is not a Map returns null.
         */
        fun parse(id: String, type: String, any: Any?): ExploreDataItemItems? {
            // The cast checks only that the value is a Map; the key and value type arguments are
            // erased at runtime and are not verified here.
            val data = any as? Map<String, Any?> ?: return null
            val sub_type = data["sub_type"].stringify(null)
            val _dataType = data["dtype"].stringify(null)
            val thumbnail = data["thumbnail"].stringify(null)
            val explore_thumbnail = data["explore_thumbnail"].stringify(null)
            val title = data["title"].stringify(null)

            val title_locales = data["title_locales"] as? Map<String, String>

            val sub_title = data["sub_title"].stringify(null)

            val sub_title_locales = data["sub_title_locales"] as? Map<String, String>

            val alt_name = data["alt_name"].stringify(null)
            val alt_id = data["alt_id"].stringify(null)
            val alt_name_locales = data["alt_name_locales"] as? Map<String, String>
            val intro = data["intro"].boolify(null)

            val desc = data["desc"].stringify(null)
            val schtag = data["schtag"].stringify(null)
            val tag = data["tag"].stringify(null)

            val tag_locales = data["tag_locales"] as? Map<String, String>

            val distance = data["distance"].doublify(null)
            val duration = data["duration"].intify(null)
            val durationType = data["durationType"].stringify(null)
            val duration_text = data["duration_text"].stringify(null)
            val duration_text_locales = data["duration_text_locales"] as? Map<String, String>

            // Only an ArrayList passes this cast; any other List implementation yields null for
            // target_area.
            val target_area = data["target_area"] as? ArrayList<String>
            val macros = Macros.parse(data["macros"])
            val serving = data["serving"].stringify(null)
            val serving_size = data["serving_size"].doublify(null)
            val serving_unit = data["serving_unit"].stringify(null)
            val serving_type = data["serving_type"].stringify(null)
            val url = data["url"].stringify(null)
            val intensity = data["intensity"].stringify(null)
            val isSingleVideo = data["is_single_video"].boolify(null)

            // alternatives are keyed by their id
            val alternatives = (data["alternatives"] as? Map<String, Any?>?)?.let {
                // Each map key becomes the alternative's id and the parent's type is reused,
                // because the nested maps are never read for id or type. Entries whose value is
                // not a map parse to null and are dropped, so {"a1": {...}, "a2": 5} gives one
                // alternative with id "a1".
                it.mapNotNull { itItem ->
                    val k = itItem.key
                    val v = itItem.value
                    parse(k, type, v)
                }
            }
            val link = data["link"].stringify(null)
            // Elements that MediaModel.parse returns null for are dropped rather than failing the
            // whole list; document below follows the same rule.
            val media = (data["media"] as? ArrayList<*>?)?.mapNotNull { itItem ->
                MediaModel.parse(itItem)
            }
            val document = (data["document"] as? ArrayList<*>?)?.mapNotNull { itItem ->
                MediaModel.parse(itItem)
            }
            val tags = (data["systags"] as? ArrayList<String>?)

            val launchDate = data["launchDate"].stringify(null)
            val from = data["from"].stringify(null)
            val till = data["till"].stringify(null)
            val nonav = data["nonav"].boolify(null)
            val enrolled = data["enrolled"].intify(null)
            val shows_cd = data["shows_cd"].boolify(null)
            // The only flag read with true passed to boolify instead of null.
            val show_title = data["show_title"].boolify(true)
            // Arguments are positional and must follow the constructor order exactly; the null
            // fills alt_color, which parse never reads from the map. Adding or reordering a
            // constructor field needs the same change here, or values shift into the wrong fields,
            // and type-compatible shifts still compile.
            return ExploreDataItemItems(
                id,
                sub_type,
                type,
                _dataType,
                thumbnail,
                explore_thumbnail,
                title,
                title_locales,
                sub_title,
                sub_title_locales,
                alt_name,
                alt_id,
                alt_name_locales,
                null,
                intro,
                desc,
                schtag,
                tag,
                tag_locales,
                distance,
                duration,
                durationType,
                duration_text,
                duration_text_locales,
                target_area,
                macros,
                serving,
                serving_size,
                serving_type,
                serving_unit,
                url,
                intensity,
                isSingleVideo,
                alternatives,
                link,
                media,
                document,
                tags,
                launchDate,
                from,
                till,
                nonav,
                enrolled,
                shows_cd,
                show_title
            )
        }
    }
    /*
     * Falls back to the trainer's default image when the thumbnail is missing
     * */
    fun updateThumbnail(isNutritionData: Boolean) {
        // Only workout and meal plan entries get a fallback; every other type keeps its thumbnail
        // as is, even when it is empty.
        if (type == ExploreEntryType.WORKOUTS.value || type == ExploreEntryType.MEAL_PLANS.value) {
            // A null or empty thumbnail becomes the nutrition image when isNutritionData is true
            // and the workout image otherwise. If the trainer, its app config or fallbackImages is
            // null, thumbnail ends up null. Because this mutates the field, dataThumbnail shows
            // the fallback only after this method has run.
            thumbnail =
                if (thumbnail.isNullOrEmpty())
                    TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.let { if (isNutritionData) it.nutritionImage else it.workoutImage }
                        ?: TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.let { if (isNutritionData) it.nutritionImage else it.workoutImage }
                else
                    thumbnail
        }
    }

    // explore_thumbnail wins whenever it is non-null; thumbnail, possibly filled by
    // updateThumbnail, is used only otherwise.
    val dataThumbnail: String?
        get() = if (explore_thumbnail == null) {
            thumbnail
        } else {
            explore_thumbnail
        }

    // Each localized getter returns null when its base text is null, without consulting the locale
    // map; otherwise localized chooses using the matching _locales map.
    val titleLocalized: String?
        get() = title?.localized(title_locales)

    val subTitleLocalized: String?
        get() = sub_title?.localized(sub_title_locales)

    // False for both a null and an empty alternatives list.
    val hasAlternatives: Boolean
        get() = !alternatives.isNullOrEmpty()

    val altNameLocalized: String?
        get() = alt_name?.localized(alt_name_locales)

    val tagLocalized: String?
        get() = tag?.localized(tag_locales)

    val durationTextLocalized: String?
        get() = duration_text?.localized(duration_text_locales)

    // An unknown type is never valid. Challenges also need dtype to resolve to a ChallengeType, so
    // a challenge with a null or unrecognized dtype fails, while every other known type passes.
    fun isValidated(): Boolean {
        return ExploreEntryType.getByName(type)?.let { exploreType ->
            when (exploreType) {
                ExploreEntryType.CHALLENGE -> ChallengeType.getByName(dtype) != null
                else -> true
            }
        } ?: false
    }

    // Compares type against the value of each ExploreEntryType, without the dtype check that
    // isValidated applies to challenges.
    fun validateForDashBanner(): Boolean {
        return ExploreEntryType.values().map { it.value }.contains(type)
    }
}
