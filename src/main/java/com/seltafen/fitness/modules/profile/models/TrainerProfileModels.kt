/*
 * Plain holders for the trainer profile screen. The header's fields are mutable and default to
 * null, so they can be filled in one at a time.
 */
package com.seltafen.fitness.modules.profile.models

/**
 * What the about-trainer screen shows of the trainer's profile.
 */
data class TrainerProfileHeader(
    var name: String? = null,
    var title: String? = null,
    var description: String? = null,
    var image: String? = null,
    var imageData: String? = null
)

/**
 * Either field may be null.
 */
data class TrainerProfileSocialItem(val link: String?, val name: String?)

/**
 * The legal links under a profile: terms on the left, privacy policy on the right; a side without
 * text is not shown.
 */
data class ProfileFooter(
    var leftText: String? = null,
    var leftLink: String? = null,
    var rightText: String? = null,
    var rightLink: String? = null
)
