/*
 * Describes one landing page media item: url, thumbnail url and type.
 */
package com.seltafen.repository.data

data class TemplateMedia(
    var url: String? = null,
    var thumbnailUrl: String? = null,
    var type: String? = null
)
