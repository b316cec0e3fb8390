/*
 * Describes the workout done in an on-demand session, as kept in its aggregate: what it was, how
 * long it took, the distance and the calories.
 */
package com.seltafen.repository.data

data class ODWorkoutMeta(
    var duration: Int? = null,
    var type: String? = null,
    var subType: String? = null,
    var id: String? = null,
    var name: String? = null,
    var thumbnail: String? = null,
    var refName: String? = null,
    var targetArea: List<String>? = null,
    var equipments: List<String>? = null,
    var distance: Double? = null,
    var cals: Int? = null
)
