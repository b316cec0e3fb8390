/*
 * Describes a trainer or staff profile as Firestore stores it. The PropertyName annotations on
 * both getter and setter map snake_case fields such as social_links and business_hours to the
 * camelCase properties. Read and write therefore use the same name. businessHours keys each entry
 * to a TimeRange of start and end values.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * The public profile of a trainer, or of a staff member for one company.
 */
data class TrainerProfile(
    var name: String? = null,
    var image: String? = null,
    var image_data: String? = null,
    var about: String? = null,
    var description: String? = null,
    @get:PropertyName("social_links") @set:PropertyName("social_links")
    var socialLinks: List<SocialLink>? = null,
    @get:PropertyName("terms_conditions") @set:PropertyName("terms_conditions")
    var termConditions: String? = null,
    @get:PropertyName("privacy_policy") @set:PropertyName("privacy_policy")
    var privacyPolicy: String? = null,
    var timeZone: String? = null,
    @get:PropertyName("business_hours") @set:PropertyName("business_hours")
    var businessHours: HashMap<String, TimeRange>? = null
) : Model()

/**
 * A social link as a name and its link.
 */
data class SocialLink(var name: String? = null, var link: String? = null)
