/*
 * Sorts cells ascending by their integer order, so 1000 comes before 2000.
 */
package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell

import kotlin.comparisons.compareValues

class IntroPacksComparator<T> : Comparator<OrderedCell> {
    override fun compare(first: OrderedCell, second: OrderedCell): Int = compareValues(first.order, second.order)
}
