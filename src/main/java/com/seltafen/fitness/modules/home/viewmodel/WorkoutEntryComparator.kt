/*
 * Sorts map entries of aggregate workout items by the start time in each value, earliest first;
 * keys play no part in the order.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.platform.data.domain.aggregate.FDAggregateODWorkoutItem

internal class WorkoutEntryComparator :
    Comparator<Map.Entry<*, FDAggregateODWorkoutItem>> {
    override fun compare(
        o1: Map.Entry<*, FDAggregateODWorkoutItem>,
        o2: Map.Entry<*, FDAggregateODWorkoutItem>,
    ): Int {
        return compareValues(o1.value.startTime, o2.value.startTime)
    }
}
