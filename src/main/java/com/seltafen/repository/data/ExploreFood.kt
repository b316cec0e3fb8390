/*
 * Adapts an explore food or recipe to the Food interface so it is logged like any recipe. Its base
 * serving is one unit of the stored serving, carrying the stored macros. getServing returns the
 * serving kept by saveServing if there is one, else that base serving scaled by quantity.
 * getMacros scales a given serving against the same base.
 */
package com.seltafen.repository.data

import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.parcelize.Parcelize

/**
 * A food or recipe from explore, logged as it was shown there: macro is for one serving of
 * servingSize in eServingUnit.
 */
@Parcelize
data class ExploreFood(
    var id: String? = null,
    var ref_name: String? = null,
    var dtype: String? = null,
    var displayName: String? = null,
    var duration: Int? = null,
    var ingredients: List<Ingredients>? = null,
    var macro: Macros? = null,
    var serving: String = "",
    var servingSize: Double = 0.0,
    var eServingUnit: String = "",
    var eServingType: String = "",
    var thumbnail: String? = null,
    var quantity: Double = 1.0,
    var systags: List<String>? = null,
    var selectedServing: Serving? = null,
    // Locked explore content is shown but can't be added.
    var isLock: Boolean = false
) : Food {

    /**
     * Always the recipe type, so hasOtherServings is true for every explore food.
     */
    override val type: String
        get() = FoodType.RECIPE.value

    override val name: String
        get() = displayName ?: ""

    override val description: String?
        get() = null

    /**
     * The full picture and the thumbnail share the one thumbnail url.
     */
    override val picUrl: String
        get() = thumbnail ?: ""

    override val picThumb: String
        get() = thumbnail ?: ""

    override val isFirestoreImageUrl: Boolean
        get() = false

    /**
     * The serving type wins unless it is empty: type "" and unit "g" gives "g".
     */
    override val servingUnit: String
        get() = eServingType.ifEmpty { eServingUnit }

    override val servingType: String
        get() = eServingType

    override val tags: List<String>
        get() = systags ?: emptyList()

    /** The recipe's document among the trainer's recipes, which a logged food refers to. */
    override fun id(): String = id?.let { FBCollection.Recipe.getDocPath(TrainerRepository.trainer?.id.orEmpty(), it) } ?: ""

    override fun fdcId(): String = ""

    /**
     * When totalMacros yields null, a default Macros is returned instead.
     */
    override fun getMacros(serving: Serving): Macros = serving.totalMacros(getBaseServing()) ?: Macros()

    /**
     * A serving saved by saveServing wins, so later changes to quantity no longer affect the
     * result.
     */
    override fun getServing(category: String?): Serving = selectedServing ?: getBaseServing(category).copy(qty = quantity)

    /**
     * The category is ignored, so every category gets the same base serving.
     */
    override fun getBaseServing(category: String?): Serving =
        Serving(null, serving, servingSize, 1.0, macro ?: Macros(), ConsumptionType.SERVING.value)

    override fun saveServing(serving: Serving, category: String?) {
        // The category is ignored, so one saved serving answers for every category.
        selectedServing = serving
    }

    override fun ingredients(): List<Ingredients>? = ingredients
}
