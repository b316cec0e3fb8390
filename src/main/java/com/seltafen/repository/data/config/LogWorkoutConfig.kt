package com.seltafen.repository.data.config

/**
 * One manual workout type that can be logged.
 */
data class LogWorkoutConfig(
    val name: String? = null,
    val rank: Int? = null,
    val track_dist: Boolean? = null
)
