package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp

/**
 * What the user ate on one day, by meal category, with the day's total macros.
 */
data class NutritionDayWise(
    var date: Timestamp? = null,
    var macro: Macros? = null,
    var groups: List<DayGroup>? = ArrayList(),
    var planId: String? = null,
    var type: String? = null
) : Model()
