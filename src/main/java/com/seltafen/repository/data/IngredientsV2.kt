package com.seltafen.repository.data

import java.io.Serializable

/**
 * A titled group of a recipe's ingredients.
 */
data class IngredientsV2(
    var title: String? = null,
    var items: List<Ingredients> = emptyList()
) : Serializable
