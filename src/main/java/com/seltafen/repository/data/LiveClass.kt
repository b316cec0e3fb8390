/*
 * Describes a workout's live classes and finds the one for a day. The date must match exactly, so
 * a null date matches only a class with no date.
 */
package com.seltafen.repository.data

/**
 * A live class given for a workout on one day (yyyyMMdd).
 */
data class LiveClass(
    var date: String? = null,
    var time: String? = null,
    var url: String? = null
)

// Keyed by workout id; picks the workout's class held on the given day.
fun Map<String, List<LiveClass>>.findLiveClass(workoutId: String, date: String?): LiveClass? {
    return this[workoutId]?.firstOrNull { it.date == date }
}
