/*
 * Maps the stored data field to dayDataMap. Each day maps meal plan ids to their Meals, held under
 * copy.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName

/**
 * The meal plans of a plan week, by day ("d1".."d7") and meal plan id.
 */
data class MealWeek(
    @get:PropertyName("data") @set:PropertyName("data")
    var dayDataMap: HashMap<String, MealDayData>? = null
)

/**
 * The plans of one day, keyed by meal plan id.
 */
data class MealDayData(var copy: HashMap<String, Meals>? = null)
