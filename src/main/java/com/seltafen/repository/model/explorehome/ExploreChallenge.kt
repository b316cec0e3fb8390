/*
 * Moshi model of an explore challenge. Every field is optional with a null default, so a missing
 * key leaves null instead of failing the parse. id is the only var, so it can be set after
 * parsing. title and desc each carry per-language variants in their _locales map, and the
 * extension functions choose between them.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

/**
 * A challenge of the trainer's explore catalog: its dates (yyyyMMdd), enrolment window, target
 * and the group chat of its members.
 */
data class ExploreChallenge(
    @Json(name = "id") var id: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "title_locales") val title_locales: Map<String, String>? = null,
    @Json(name = "desc") val desc: String? = null,
    @Json(name = "desc_locales") val desc_locales: Map<String, String>? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "type") val type: String? = null,
    @Json(name = "start") val start: String? = null,
    @Json(name = "end") val end: String? = null,
    @Json(name = "startEnrolment") val startEnrolment: String? = null,
    @Json(name = "endEnrolment") val endEnrolment: String? = null,
    @Json(name = "showDaysBeforeStart") val showDaysBeforeStart: Int? = null,
    @Json(name = "showNxtWeekInDays") val showNxtWeekInDays: Int? = null,
    @Json(name = "enrolled") val enrolled: Int? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "durationType") val durationType: String? = null,
    @Json(name = "target") val target: Map<String, Int>? = null,
    @Json(name = "slot") val slot: String? = null,
    @Json(name = "grp_chat_id") val grp_chat_id: String? = null,
    @Json(name = "archive") val archive: Boolean? = null,
    @Json(name = "additional") val additional: List<String>? = null,
    @Json(name = "program") val program: String? = null,
) {
    /**
     * Progress is keyed by the linked program when there is one, otherwise by the challenge id;
     * when both are null the result is null.
     */
    fun progressId() = program ?: id
}
