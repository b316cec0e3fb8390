/*
 * Moshi model of a scheduled workout. thumbnail is the only var, so updateThumbnail can fill it in
 * place. alternates nests the same type, but updateThumbnail changes only this workout and leaves
 * its alternates untouched.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.core.TrainerRepository
import com.squareup.moshi.Json

/**
 * One workout of a program day, with the workouts that may replace it.
 */
data class ExploreScheduleWorkout(
    @Json(name = "id") val id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "dtype") val dtype: String? = null,
    @Json(name = "thumbnail") var thumbnail: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "intensity") val intensity: String? = null,
    @Json(name = "target_area") val target_area: List<String>? = null,
    @Json(name = "is_single_video") val is_single_video: Boolean? = null,
    @Json(name = "alt_id") val alt_id: String? = null,
    @Json(name = "alt_name") val alt_name: String? = null,
    @Json(name = "alt_name_locales") val alt_name_locales: Map<String, String>? = null,
    @Json(name = "sub_type") val sub_type: String? = null,
    @Json(name = "distance") val distance: Double? = null,
    @Json(name = "intro") val intro: Boolean? = null,
    @Json(name = "alternates") val alternates: List<ExploreScheduleWorkout>? = null,
) {
    // An empty thumbnail is replaced by the trainer's fallback workout image.
    fun updateThumbnail() {
        // Null counts as empty here. A thumbnail made only of spaces counts as set and is kept. If
        // the trainer or any step of its config is null, thumbnail stays null.
        if (thumbnail.isNullOrEmpty()) thumbnail = TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.workoutImage
    }
}
