package com.seltafen.repository.data

/**
 * A named link of the trainer's page.
 */
data class Links(
    var name: String? = null,
    var url: String? = null
)
