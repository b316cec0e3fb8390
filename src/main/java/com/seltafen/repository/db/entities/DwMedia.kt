/*
 * Media links embedded in download rows; mediaLocalUrl holds the local file path.
 */
package com.seltafen.repository.db.entities

data class DwMedia(
    val mediaUrl: String?,
    val mediaDownloadableUrl: String?,
    val mediaLocalUrl: String?,
    val mediaType: String?
)
