/*
 * Food search envelope; next is an untyped nullable map, and the data key maps to foodItems.
 */
package com.seltafen.repository.model.search

import com.squareup.moshi.Json

data class FoodSearchResponse(
    @Json(name = "success")
    val success: Boolean,
    @Json(name = "message")
    val message: Int,
    @Json(name = "next")
    val next: Map<Any, Any>?,
    @Json(name = "data")
    val foodItems: List<SearchFoodItem>
)
