/*
 * Moshi model of the creator shown on a program, with text that is localized on demand.
 */
package com.seltafen.repository.model.explorehome

import com.seltafen.repository.extension.localized
import com.squareup.moshi.Json

/**
 * Who made a program: name, picture and a link to open.
 */
data class ExploreMadeBy(
    @Json(name = "title") val title: String? = null,
    @Json(name = "title_locales") val title_locales: Map<String, String>? = null,
    @Json(name = "thumbnail") val thumbnail: String? = null,
    @Json(name = "link") val link: String? = null,
) {
    /**
     * Recomputed on every read; null whenever title is null, whatever the locale map holds.
     */
    val titleLocalized: String?
        get() = title?.localized(title_locales)
}
