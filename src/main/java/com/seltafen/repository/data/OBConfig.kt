package com.seltafen.repository.data

/**
 * Onboarding switches: a fast sign-up, whether it can be left for later, and the badges and
 * prompts shown until it is done.
 */
data class OBConfig(
    var fastSignup: Boolean? = null,
    var noLater: Boolean? = null,
    var showsObBadge: Boolean? = null,
    var showsCompleteProfile: Boolean? = null
)
