package com.seltafen.repository.model.explorehome

import com.seltafen.repository.data.Macros
import com.squareup.moshi.Json

/**
 * A food or recipe of the trainer's catalog, as the catalog lookup returns it.
 */
data class ExploreRecipe(
    @Json(name = "_id") val _id: String? = null,
    @Json(name = "ref_name") val ref_name: String? = null,
    @Json(name = "dtype") val dtype: String? = null,
    @Json(name = "title") val title: String? = null,
    @Json(name = "duration") val duration: Int? = null,
    @Json(name = "macros") val macros: Macros? = null,
    @Json(name = "serving") val serving: String? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "tags") val tags: List<String>? = null,
)
