/*
 * Gives the user's chosen unit system and the local unit notation for a kind of value.
 */
package com.seltafen.repository.util

import com.seltafen.repository.components.localUnit
import com.seltafen.repository.core.UserRepository

object UnitUtils {
    /**
     * Each value is the key that getUnitSuffix hands to localUnit.
     */
    enum class UnitMap(val value: String) {
        WEIGHT("weight"),
        HEIGHT("height"),
        MEAL_VOLUME("ml"),
        MEAL_WEIGHT("g")
    }

    // The unit system the user chose, or null before the user is loaded
    fun getSelectedUnitMeasure(): String? = UserRepository.getCurrentUser()?.user?.unitSystem

    // The notation of the type in the user's unit system, e.g. "kg" or "lbs" for WEIGHT
    fun getUnitSuffix(type: UnitMap): String = type.value.localUnit()
}
