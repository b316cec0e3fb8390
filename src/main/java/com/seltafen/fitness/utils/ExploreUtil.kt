/*
 * Converts explore-screen models into ExploreFood objects returned as Food, and decides which
 * explore entry types are lockable.
 */
package com.seltafen.fitness.utils

import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.data.ExploreEntryType
import com.seltafen.repository.data.ExploreFood
import com.seltafen.repository.data.Food
import com.seltafen.repository.model.explorehome.ExploreRecipe

/**
 * Recipes get quantity 1.0 and their ref_name but no serving size, unit or type. Ingredients start
 * empty, and a null serving becomes "".
 */
fun ExploreRecipe.toExploreFood(): Food {
    return ExploreFood().also {
        it.id = _id
        it.ref_name = ref_name
        it.dtype = dtype
        it.displayName = title
        it.duration = duration
        it.ingredients = emptyList()

        it.macro = macros
        it.serving = serving ?: ""
        it.thumbnail = thumbnail
        it.quantity = 1.0
        it.systags = tags
    }
}

/**
 * Null serving size, unit or type becomes 0.0 or "", and quantity and ref_name are not assigned
 * here.
 */
fun ExploreDataItemItems.toExploreFood(): Food {
    return ExploreFood().also {
        it.id = this.id
        it.dtype = this.dtype
        it.displayName = this.title
        it.ingredients = emptyList()

        it.macro = macros
        it.serving = serving ?: ""
        it.servingSize = serving_size ?: 0.0
        it.eServingUnit = serving_unit ?: ""
        it.eServingType = serving_type ?: ""
        it.thumbnail = dataThumbnail
        it.systags = tags
    }
}

/**
 * Only exact matches of the RESOURCES, WORKOUTS or FOOD_RECIPES values return true.
 */
fun isLockableType(type: String): Boolean {
    return type == ExploreEntryType.RESOURCES.value || type == ExploreEntryType.WORKOUTS.value || type == ExploreEntryType.FOOD_RECIPES.value
}
