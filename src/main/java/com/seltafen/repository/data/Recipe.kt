/*
 * Describes a recipe or library food as stored in Firestore, plus two fields the device fills in
 * while logging. The Exclude annotations keep consumedQty, selectedType and displayNameLocalized
 * out of Firestore reads and writes. consumedQty therefore starts at 1.0 on each freshly read
 * recipe. The class is Serializable so whole recipes can be passed between screens.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.seltafen.repository.extension.localized
import com.google.firebase.firestore.Exclude
import java.io.Serializable

/**
 * A recipe (or library food) of the trainer. macro is for one serving of servingSize; serves is
 * how many servings the ingredients make. consumedQty and selectedType hold what the user is about
 * to log.
 */
data class Recipe(
    var type: String = "",
    var name: String? = null,
    var displayName: String? = null,
    var displayNameLocales: Map<String, String>? = null,
    var description: String? = null,
    var thumbnail: String? = null,
    var image: String? = null,
    var macro: Macros? = null,
    var serving: String? = null,
    var servingId: String? = null,
    var servingSize: Double = 0.0,
    var servingUnit: String = "",
    var servingType: String = "",
    var serves: Double? = null,
    var ingredients: List<Ingredients> = emptyList(),
    var ingredientsv2: List<IngredientsV2> = emptyList(),
    var steps: List<String>? = null,
    var document: List<Document>? = null,
    var meta: Map<String, MealMeta>? = null,
    var systags: List<String>? = null,
    var fdcId: String? = null,
    @get:Exclude @set:Exclude
    var consumedQty: Double = 1.0,
    @get:Exclude @set:Exclude
    var selectedType: String? = null
) : Model(), Serializable {

    /**
     * Prefers displayName and falls back to name, then localizes with displayNameLocales; null
     * only when both names are null. Exclude on the getter stops Firestore from writing it back as
     * a field.
     */
    val displayNameLocalized: String?
        @Exclude get() = (displayName ?: name)?.localized(displayNameLocales)
}
