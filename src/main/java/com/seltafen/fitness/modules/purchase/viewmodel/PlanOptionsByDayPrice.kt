package com.seltafen.fitness.modules.purchase.viewmodel

import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell

/**
 * Sorts plan option cells by their option's dayPrice, ascending; any element that is not a
 * PlanOptionsCell throws ClassCastException.
 */
class PlanOptionsByDayPrice<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aValue = (a as PlanOptionsCell).planOption.dayPrice()
        val bValue = (b as PlanOptionsCell).planOption.dayPrice()
        return compareValues(aValue, bValue)
    }

}
