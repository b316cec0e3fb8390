/*
 * Pairs a workout group with its exercises, kept in insertion order.
 */
package com.seltafen.repository.data

import com.seltafen.repository.components.ExerciseWrap

/**
 * A workout group with its exercises, while its sets are adjusted to the user's feedback.
 */
class WoGroupSegment(
    val woGroup: WOGroup,
    val originalSets: Int,
    val exerciseMap: LinkedHashMap<ExerciseMeta, ExerciseWrap>
) {
    var adjustedSets: Int? = null

    /**
     * The adjusted count once set, else the planned one; original sets are never changed.
     */
    fun sets(): Int = adjustedSets ?: originalSets
}
