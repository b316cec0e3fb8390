/*
 * Orders items by the natural order of their Serving label; any non-Serving item makes the cast
 * throw.
 */
package com.seltafen.fitness.nutrition.vms

import com.seltafen.repository.data.Serving
import kotlin.comparisons.compareValues

class ServingLabelComparator<T> : Comparator<T> {
    override fun compare(first: T?, second: T?): Int {
        return compareValues((first as Serving).label, (second as Serving).label)
    }
}
