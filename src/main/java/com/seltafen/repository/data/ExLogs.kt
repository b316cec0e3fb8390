package com.seltafen.repository.data

/**
 * One set of an exercise as last logged: its two values (reps and weight, duration, ...) as the
 * exercise's ref_type reads them.
 */
data class ExLogs(
    var value1: Double? = null,
    var value2: Double? = null,
    var completed: Boolean? = null,
    var ref_type: String? = null,
    var eid: String? = null,
    var name: String? = null
)
