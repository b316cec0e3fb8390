package com.seltafen.repository.data

/**
 * A staff member of the trainer's company; meta holds their profile per company id.
 */
data class Staff(
    var name: String? = null,
    var email: String? = null,
    var timeZone: String? = null,
    var meta: HashMap<String, TrainerProfile>? = null
)
