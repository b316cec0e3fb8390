/*
 * Holds one workout schedule decoded by Moshi from JSON, where each @Json annotation maps a JSON
 * key to a property. Every property except data is nullable and defaults to null, so a missing key
 * decodes as null, while data must be present. The one method derives a progress workout count,
 * either from tot_wos and opt_wos or from the nested data entries.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.data.Media
import com.squareup.moshi.Json

/**
 * data maps each outer key to an inner map of ExploreScheduleWorkoutData. With tot_wos = 10 and
 * opt_wos = 3, the progress count is 7; with tot_wos = 2 and opt_wos = 5, max clamps it to 0.
 */
data class ExploreSchedule(
  @Json(name = "_id") var id: String? = null,
  @Json(name = "title") val title: String? = null,
  @Json(name = "title_locales") val title_locales: Map<String, String>? = null,
  @Json(name = "ref_name") val ref_name: String? = null,
  @Json(name = "desc") val description: String? = null,
  @Json(name = "desc_locales") val description_locales: Map<String, String>? = null,
  @Json(name = "thumbnail") val thumbnail: String? = null,
  @Json(name = "durationType") val durationType: String? = null,
  @Json(name = "duration") val duration: Int? = null,
  @Json(name = "duration_text") val duration_text: String? = null,
  @Json(name = "duration_text_locales") val duration_text_locales: Map<String, String>? = null,
  @Json(name = "min_wo_week") val min_wo_week: Int? = null,
  @Json(name = "max_wo_week") val max_wo_week: Int? = null,
  @Json(name = "min_wo_duration") val min_wo_duration: Int? = null,
  @Json(name = "max_wo_duration") val max_wo_duration: Int? = null,
  @Json(name = "restricted") var restricted: String? = null,
  @Json(name = "hidden") var hidden: String? = null,
  @Json(name = "min_start") var min_start: String? = null,
  @Json(name = "fixed_start") var fixed_start: String? = null,
  @Json(name = "weekday_start") var weekday_start: Int? = null,
  @Json(name = "weekday_align") var weekday_align: Int? = null,
  @Json(name = "tot_wos") var tot_wos: Int? = null,
  @Json(name = "tot_days") var tot_days: Int? = null,
  @Json(name = "opt_days") var opt_days: Int? = null,
  @Json(name = "opt_wos") var opt_wos: Int? = null,
  @Json(name = "tags") val tags: List<String>? = null,
  @Json(name = "madeby") val madeby: ExploreMadeBy? = null,
  @Json(name = "media") val media: List<Media>? = null,
  @Json(name = "data") val data: Map<String, Map<String, ExploreScheduleWorkoutData>>,
  @Json(name = "week_titles") val week_titles: Map<String, Map<String, String>>? = null,
  @Json(name = "wk_show_w_title") val wk_show_w_title: Boolean? = null,
  @Json(name = "fixed_slot") val slot: String? = null,
  @Json(name = "showNxtWeekInDays") val showNxtWeekInDays: Int? = null,

  ) {


  // Uses the declared total minus optional workouts, otherwise sums the counts of every scheduled day
  fun getWorkoutCountForProgress() =
    tot_wos?.let { Math.max(0, it.minus(opt_wos?:0)) } ?: kotlin.run {
      // This branch runs only when tot_wos is null, and opt_wos is not subtracted here.
      var count = 0
      // An empty data map leaves count at 0.
      data.forEach {
        // For example, one outer entry whose inner counts are 2 and 1, plus another whose count is
        // 3, totals 6.
        count += it.value.map { itt -> itt.value.getWorkoutCountForProgress() }.sum()
      }
      // The last expression of run becomes the method's result.
      count
    }


}
