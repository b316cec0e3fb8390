package com.seltafen.repository.data

import java.io.Serializable

/**
 * What a meal plan says about a food in one of its meal categories.
 */
data class MealMeta(var notes: String? = null) : Serializable
