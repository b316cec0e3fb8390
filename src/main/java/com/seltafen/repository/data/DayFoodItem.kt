package com.seltafen.repository.data

import com.google.firebase.firestore.DocumentReference

/**
 * A food logged in a meal category of a day: the food (ref), the serving eaten and its macros.
 */
data class DayFoodItem(
    var ref: DocumentReference? = null,
    var macro: Macros? = null,
    var quantity: Double = 1.0,
    var serving: String = "",
    var servingId: String = "",
    var servingSize: Double = 0.0,
    var servingUnit: String = "",
    var servingType: String = "",
    var selectedType: String? = ""
)
