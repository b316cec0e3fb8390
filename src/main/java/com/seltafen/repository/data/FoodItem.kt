package com.seltafen.repository.data

import com.google.firebase.firestore.DocumentReference

/**
 * A food a meal plan assigns: quantity servings of ref, or serving_unit_quantity of its
 * serving_unit; alternatives the user may eat instead.
 */
data class FoodItem(
    var alternatives: List<Alternatives>? = null,
    var quantity: Double? = null,
    var ref: DocumentReference? = null,
    var serving_unit: String? = null,
    var serving_unit_quantity: Double? = null
)
