package com.seltafen.repository.data

import com.google.firebase.Timestamp

/**
 * An on-demand workout done, with the program day it counted for.
 */
data class ODWorkoutAggregate(
    var meta: ODWorkoutMeta? = null,
    var dayIndex: Int? = null,
    var programId: String? = null,
    var source: String? = null,
    var startTime: Timestamp? = null
)
