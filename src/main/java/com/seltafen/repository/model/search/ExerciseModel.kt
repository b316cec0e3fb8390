/*
 * Moshi-mapped exercise record for search results, extending Model; every field is nullable and
 * defaults to null, so a payload lacking any key still yields an instance with null there.
 */
package com.seltafen.repository.model.search

import com.seltafen.fitness.support.common.Model
import com.squareup.moshi.Json

/**
 * Property names mirror the JSON keys exactly, including the leading underscore on _id; for the
 * four list fields, an empty JSON array stays distinct from a missing key, which gives null.
 */
data class ExerciseModel(
        @Json(name = "_id")
        val _id: String? = null,
        @Json(name = "ref_name")
        val ref_name: String? = null,
        @Json(name = "ref_name_lowercase")
        val ref_name_lowercase: String? = null,
        @Json(name = "title")
        val title: String? = null,
        @Json(name = "thumbnail")
        val thumbnail: String? = null,
        @Json(name = "part_of")
        val part_of: Boolean? = null,
        @Json(name = "source")
        val source: String? = null,
        @Json(name = "extype")
        val extype: String? = null,
        @Json(name = "media_type")
        val media_type: String? = null,
        @Json(name = "muscle_groups")
        val muscle_groups: List<String>? = null,
        @Json(name = "body_parts")
        val body_parts: List<String>? = null,
        @Json(name = "equipments")
        val equipments: List<String>? = null,
        @Json(name = "tags")
        val tags: List<String>? = null,
) : Model()
