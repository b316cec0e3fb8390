package com.seltafen.repository.model.explorehome

import android.os.Parcelable
import com.squareup.moshi.Json
import kotlinx.parcelize.Parcelize

/**
 * A food of an explore meal plan: quantity servings of data, or serving_unit_quantity of its
 * serving_unit; alternatives that may be eaten instead.
 */
@Parcelize
data class ExploreMealFoodItem(
    @field:Json(name = "id") val id: String? = null,
    @field:Json(name = "quantity") val quantity: Double? = null,
    @field:Json(name = "serving_unit") val serving_unit: String? = null,
    @field:Json(name = "serving_unit_quantity") val serving_unit_quantity: Double? = null,
    @field:Json(name = "data") val data: ExploreMealFoodItemData? = null,
    @field:Json(name = "alternatives") val alternatives: List<ExploreMealFoodItem>? = null
) : Parcelable
