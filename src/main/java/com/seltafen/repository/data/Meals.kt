/*
 * Models a day's meal plan as read from Firestore, with one step done on the device:
 * updateThumbnail fills a missing thumbnail from the trainer's fallback nutrition image.
 */
package com.seltafen.repository.data

import com.seltafen.repository.core.TrainerRepository
import com.google.firebase.firestore.Exclude

/**
 * A meal plan (or supplement plan) of a day: its meal categories with their foods, or, for a
 * macros plan (type MealTypes.MACROS), only target macros.
 */
data class Meals(
    var id: String? = null,
    var type: String? = null,
    var name: String? = null,
    var display_name: String? = null,
    var desc: String? = null,
    var systags: List<String>? = null,
    var tags: List<String>? = null,
    var diet_type: String? = null,
    var document: List<Document>? = null,
    var thumbnail: String? = null,
    var groups: List<MealGroup>? = null,
    var groupsMeta: Map<String, MealGroupMacros>? = null,
    var groupImages: Map<String, String>? = null,
    var mealMeta: HashMap<String, MealGroupMeta>? = null,
    var macros: Macros? = null
) {

    // A plan without its own thumbnail shows the trainer's fallback nutrition image.
    @Exclude
    fun updateThumbnail() {
        // An empty string counts as missing too, so "" is replaced as well as null.
        if (thumbnail.isNullOrEmpty()) {
            // If any link in the trainer chain is null, thumbnail ends up null even if it was ""
            // before; an existing thumbnail is never overwritten.
            thumbnail = TrainerRepository.trainer?.trainer?.appConfig?.fallbackImages?.nutritionImage
        }
    }
}

/**
 * Macro totals of one meal category, as kept in groupsMeta; each defaults to zero.
 */
data class MealGroupMacros(
    var calories: Double = 0.0,
    var carbs: Double = 0.0,
    var fat: Double = 0.0,
    var protein: Double = 0.0
)
