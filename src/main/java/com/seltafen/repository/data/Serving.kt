/*
 * Represents an amount of a food as a label, a size, a quantity and per-serving macros, and
 * parcels it between screens. totalServingSize and totalMacros derive the logged totals from these
 * fields.
 */
package com.seltafen.repository.data

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * A serving of a food: its label, its size in the food's unit, how many of it (qty), and the
 * macros of one serving. selectedType says whether qty counts servings or the unit itself.
 */
@Parcelize
data class Serving(
    var id: String? = null,
    var label: String? = null,
    var servingSize: Double? = null,
    var qty: Double? = null,
    var macros: Macros? = null,
    var selectedType: String? = null
) : Parcelable {

    // The size of all of it: 2 servings of 50 g give 100.
    fun totalServingSize(): Double = (servingSize ?: 0.0) * (qty ?: 1.0)

    /**
     * The macros of all of it, scaled from the food's base serving by size when both sizes are
     * known (150 g of a 100 g base gives 1.5 times its macros), else by qty.
     */
    fun totalMacros(baseServing: Serving): Macros? {
        // Takes the base serving's macros first and falls back to this serving's own; returns null
        // when neither has macros.
        val base = baseServing.macros ?: macros ?: return null
        val baseSize = baseServing.servingSize ?: 0.0
        val size = totalServingSize()
        // Without a usable size on both sides, qty scales instead: a base with no size and qty 2
        // gives base.times(2.0); a null qty gives times(1.0).
        return if (baseSize > 0.0 && size > 0.0) base.times(size / baseSize) else base.times(qty ?: 1.0)
    }

    // How many times the serving's macros a logged amount holds.
    val macroMultiplier: Double?
        get() = qty

    /**
     * A plain copy() would keep the same macros reference; this gives the copy macros.copy()
     * instead.
     */
    fun deepCopy(): Serving = copy(macros = macros?.copy())
}
