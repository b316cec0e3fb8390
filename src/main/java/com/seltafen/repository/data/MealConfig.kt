package com.seltafen.repository.data

/**
 * Which meal plan a day takes: single, or with onoff the on plan on workout days and the off plan
 * on rest days.
 */
data class MealConfig(
    var onoff: Boolean? = null,
    var on: String? = null,
    var off: String? = null,
    var single: String? = null
)
