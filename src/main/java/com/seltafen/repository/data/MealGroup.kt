/*
 * Maps one meal group's Firestore fields to mutable properties; PropertyName on getter and setter
 * binds keys such as food_items in both directions.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName

/**
 * All parameters have defaults, so Kotlin generates the no-argument constructor Firestore
 * deserialization needs; iftime is nullable yet defaults to empty.
 */
data class MealGroup(
    @get:PropertyName("calories") @set:PropertyName("calories") var calories: Double? = null,
    @get:PropertyName("carbs") @set:PropertyName("carbs") var carbs: Double? = null,
    @get:PropertyName("fat") @set:PropertyName("fat") var fat: Double? = null,
    @get:PropertyName("protein") @set:PropertyName("protein") var protein: Double? = null,
    @get:PropertyName("food_items") @set:PropertyName("food_items") var foodItems: List<FoodItem>? = null,
    @get:PropertyName("supplements") @set:PropertyName("supplements") var supplements: List<FoodItem>? = null,
    @get:PropertyName("type") @set:PropertyName("type") var type: String = "",
    @get:PropertyName("iftime") @set:PropertyName("iftime") var iftime: String? = "",
    @get:PropertyName("notes") @set:PropertyName("notes") var notes: String = "",
)
