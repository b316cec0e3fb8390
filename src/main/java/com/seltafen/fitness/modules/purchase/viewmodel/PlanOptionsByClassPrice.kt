/*
 * Sorts plan option cells by their option's classPrice, ascending; any element that is not a
 * PlanOptionsCell throws ClassCastException.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import com.seltafen.fitness.modules.purchase.cell.PlanOptionsCell

class PlanOptionsByClassPrice<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aValue = (a as PlanOptionsCell).planOption.classPrice()
        val bValue = (b as PlanOptionsCell).planOption.classPrice()
        return compareValues(aValue, bValue)
    }

}
