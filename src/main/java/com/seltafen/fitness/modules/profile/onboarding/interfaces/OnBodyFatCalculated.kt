/*
 * A one-method callback; the map keys each input measurement by its SUBTYPES entry.
 */
package com.seltafen.fitness.modules.profile.onboarding.interfaces

import com.seltafen.repository.data.SUBTYPES

/**
 * The body fat calculator hands back the percentage and the measurements it was worked out from.
 */
interface OnBodyFatCalculated {
    fun onCalculated(value: Double, data: HashMap<SUBTYPES, Double>)
}
