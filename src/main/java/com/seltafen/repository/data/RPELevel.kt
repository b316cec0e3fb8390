/*
 * Holds one effort level's title and its per-locale titles.
 */
package com.seltafen.repository.data

import com.seltafen.repository.extension.localized

/**
 * One level of the trainer's effort (RPE) scale.
 */
data class RPELevel(
    var title: String? = null,
    var title_locales: Map<String, String>? = null
) {
    /**
     * Null whenever title is null, because the safe call then skips localized.
     */
    val titleLocalized: String?
        get() = title?.localized(title_locales)
}
