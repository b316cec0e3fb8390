/*
 * Single-food envelope whose JSON data key maps to the non-null foodItem property.
 */
package com.seltafen.repository.model.search

import com.squareup.moshi.Json

data class FoodDetailResponse(
        @Json(name = "success")
        val success: Boolean,
        @Json(name = "message")
        val message: Int,
        @Json(name = "data")
        val foodItem: SearchFoodItem
)
