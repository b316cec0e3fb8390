/*
 * Sorts PriceOptions by dayPrice, ascending; any element that is not a PriceOptions throws
 * ClassCastException.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import com.seltafen.repository.data.PriceOptions

class PriceOptionsByDayPrice<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aValue = (a as PriceOptions).dayPrice()
        val bValue = (b as PriceOptions).dayPrice()
        return compareValues(aValue, bValue)
    }

}
