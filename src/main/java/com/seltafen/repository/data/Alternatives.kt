/*
 * Maps an alternative food entry, with four nullable fields, to its stored Firestore key names.
 * toFoodItem copies these fields in declared order into a FoodItem, passing null as the first
 * argument.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.PropertyName

data class Alternatives(
    @get:PropertyName("quantity")
    @set:PropertyName("quantity")
    var quantity: Double? = null,

    @get:PropertyName("ref")
    @set:PropertyName("ref")
    var ref: DocumentReference? = null,

    @get:PropertyName("serving_unit")
    @set:PropertyName("serving_unit")
    var serving_unit: String? = null,

    @get:PropertyName("serving_unit_quantity")
    @set:PropertyName("serving_unit_quantity")
    var serving_unit_quantity: Double? = null
) {
    fun toFoodItem() = FoodItem(null, quantity, ref, serving_unit, serving_unit_quantity)
}
