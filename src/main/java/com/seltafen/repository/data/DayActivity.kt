package com.seltafen.repository.data

/**
 * The activity of one day as a tracker reports it.
 */
data class DayActivity(
    var steps: Int? = null,
    var flights: Int? = null,
    var move_minutes: Int? = null,
    var distance_travelled: Double? = null,
    var energy: Int? = null,
    var source: String? = null
)
