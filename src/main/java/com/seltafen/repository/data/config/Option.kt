package com.seltafen.repository.data.config

/**
 * A unit that can be picked for a measurement type in one unit system.
 */
data class Option(val system: String? = null, val text: String? = null)
