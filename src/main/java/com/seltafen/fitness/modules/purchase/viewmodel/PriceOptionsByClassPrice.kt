/*
 * Sorts PriceOptions by classPrice, ascending; any element that is not a PriceOptions throws
 * ClassCastException.
 */
package com.seltafen.fitness.modules.purchase.viewmodel

import com.seltafen.repository.data.PriceOptions

class PriceOptionsByClassPrice<T> : Comparator<T> {
    override fun compare(a: T, b: T): Int {
        val aValue = (a as PriceOptions).classPrice()
        val bValue = (b as PriceOptions).classPrice()
        return compareValues(aValue, bValue)
    }

}
