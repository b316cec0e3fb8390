package com.seltafen.repository.components

/**
 * A meal tag; meals are listed in the order of their tags.
 */
data class MealTag(val order: Int? = null)
