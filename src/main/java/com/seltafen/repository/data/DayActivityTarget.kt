/*
 * Holds one day's activity goals as a Firestore document, with move_min stored under the key
 * move_minutes.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName

/**
 * Zero defaults give Firestore a no-argument constructor, so any goal missing from the document
 * reads as zero.
 */
data class DayActivityTarget(
    @get:PropertyName("steps")
    @set:PropertyName("steps")
    var steps: Int = 0,
    @get:PropertyName("flights")
    @set:PropertyName("flights")
    var flights: Int = 0,
    @get:PropertyName("move_minutes")
    @set:PropertyName("move_minutes")
    var move_min: Int = 0,
    @get:PropertyName("distance")
    @set:PropertyName("distance")
    var distance: Double = 0.0,
    @get:PropertyName("energy")
    @set:PropertyName("energy")
    var energy: Int = 0

) : Model()
