/*
 * Holds one logged workout entry as a Firestore-mapped record. Each property's getter and setter
 * is bound to an explicit Firestore field name, so reads and writes use those keys. Because every
 * parameter has a default, Kotlin also provides the no-argument constructor that Firestore needs
 * to build instances.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName

data class WorkoutLog(
    @get:PropertyName("value") @set:PropertyName("value")
    var value: Int = 0,
    @get:PropertyName("weight") @set:PropertyName("weight")
    var weight: Double = 0.0,
    @get:PropertyName("duration") @set:PropertyName("duration")
    var duration: Int = 0,
    @get:PropertyName("completed") @set:PropertyName("completed")
    var completed: Boolean = false,
    @get:PropertyName("ref_type") @set:PropertyName("ref_type")
    var ref_type: String? = null,
    @get:PropertyName("value1") @set:PropertyName("value1")
    var value1: Double? = 0.0,
    @get:PropertyName("value2") @set:PropertyName("value2")
    var value2: Double? = 0.0,
    @get:PropertyName("eid") @set:PropertyName("eid")
    var eid: String? = null,
    @get:PropertyName("name") @set:PropertyName("name")
    var name: String? = null
) {
    /**
     * This is true only when all five numeric measures are zero; completed, ref_type, eid and name
     * are ignored. A null value1 or value2 makes it false, since null never equals 0.0.
     */
    val isEmpty: Boolean
        get() = duration == 0 && value == 0 && weight == 0.0 && value1 == 0.0 && value2 == 0.0
}
