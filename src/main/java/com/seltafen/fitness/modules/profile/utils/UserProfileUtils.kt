/*
 * Turns a stored unit-system value into the label the unit picker shows, with that system's units
 * in brackets.
 */
package com.seltafen.fitness.modules.profile.utils

import com.seltafen.fitness.modules.profile.enums.UnitSystemEnum

object UserProfileUtils {

    /**
     * The label of a unit system in the unit picker; an unknown value is shown as it is.
     */
    fun getDisplayTextForSelectedUnit(unit: String): String = when (unit) {
        // The labels are fixed English text rather than string resources, so they are not
        // localized.
        UnitSystemEnum.METRIC.value -> "Metric (kg, cm)"
        UnitSystemEnum.IMPERIAL_UK.value -> "Imperial UK (st, ft)"
        UnitSystemEnum.IMPERIAL_US.value -> "Imperial US (lbs, ft)"
        UnitSystemEnum.CUSTOM.value -> "Custom"
        else -> unit
    }
}
