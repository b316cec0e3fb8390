package com.seltafen.repository.data

/**
 * One item of a landing page section: a header, an FAQ entry, a testimonial or a picture.
 */
data class TemplateItem(
    var id: String? = null,
    var enabled: Boolean? = null,
    var order: Int? = null,
    var type: String? = null,
    var heading: String? = null,
    var subHeading: String? = null,
    var title: String? = null,
    var description: String? = null,
    var url: String? = null,
    var question: String? = null,
    var answer: String? = null,
    var testimonial: String? = null,
    var userName: String? = null,
    var userTitle: String? = null,
    var userProfile: UserProfileUrl? = null,
    var userProfilePic: UserProfileUrl? = null,
    var instagramLink: String? = null,
    var instagramHandle: String? = null,
    var images: List<TemplateMedia>? = null
)
