/*
 * Holds a meal schedule read from JSON with Moshi, where each @Json annotation ties a property to
 * its JSON key; for example, the keys "desc" and "desc_locales" fill description and
 * description_locales. Title, description and duration text each have a matching map from string
 * keys to string values.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.data.Media
import com.squareup.moshi.Json

/**
 * Every property except data defaults to null, so data must be given whenever the class is built;
 * it is a map of string-keyed maps of ExploreScheduleMealData. id, min_start, weekday_start and
 * weekday_align are var, so they can be changed after parsing.
 */
data class ExploreMealSchedule(

    @Json(name = "id")
    var id: String? = null,

    @Json(name = "title")
    val title: String? = null,

    @Json(name = "title_locales")
    val title_locales: Map<String, String>? = null,

    @Json(name = "ref_name")
    val ref_name: String? = null,

    @Json(name = "desc")
    val description: String? = null,

    @Json(name = "desc_locales")
    val description_locales: Map<String, String>? = null,

    @Json(name = "thumbnail")
    val thumbnail: String? = null,

    @Json(name = "durationType")
    val durationType: String? = null,

    @Json(name = "duration")
    val duration: Int? = null,

    @Json(name = "duration_text")
    val duration_text: String? = null,

    @Json(name = "duration_text_locales")
    val duration_text_locales: Map<String, String>? = null,

    @Json(name = "max_ml_calories")
    val max_ml_calories: Double? = null,

    @Json(name = "min_ml_calories")
    val min_ml_calories: Double? = null,

    @Json(name = "min_start")
    var min_start: String? = null,

    @Json(name = "fixed_start")
    val fixed_start: String? = null,

    @Json(name = "weekday_start")
    var weekday_start: Int? = null,

    @Json(name = "weekday_align")
    var weekday_align: Int? = null,

    @Json(name = "madeby")
    val madeby: ExploreMadeBy? = null,

    @Json(name = "media")
    val media: List<Media>? = null,

    @Json(name = "data")
    val data:  Map<String, Map<String, ExploreScheduleMealData>>

)
