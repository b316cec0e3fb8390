package com.seltafen.repository.data

/**
 * The links on the trainer's profile page.
 */
data class PageSettings(
    var socialLinks: List<Links>? = null,
    var otherLinks: List<Links>? = null
)
