/*
 * Holds calories, carbs, fat and protein as doubles, read from a loosely typed map and written
 * back under the same keys. Only input that is not a map gives null from parse; each missing or
 * unreadable value becomes 0.0.
 */
package com.seltafen.repository.platform.data.domain.nutrition

import com.seltafen.repository.data.Macros
import com.seltafen.repository.platform.data.common.doublify

data class FDMacros(
    val calories: Double = 0.0,
    val carbs: Double = 0.0,
    val fat: Double = 0.0,
    val protein: Double = 0.0
) {
    fun toMacros(): Macros = Macros(calories, carbs, fat, protein)

    fun toMap(): Map<String, Double> = mapOf("calories" to calories, "carbs" to carbs, "fat" to fat, "protein" to protein)

    companion object {
        fun parse(any: Any?): FDMacros? {
            val map = any as? Map<*, *> ?: return null
            return FDMacros(
                doublify(map["calories"]) ?: 0.0,
                doublify(map["carbs"]) ?: 0.0,
                doublify(map["fat"]) ?: 0.0,
                doublify(map["protein"]) ?: 0.0
            )
        }
    }
}
