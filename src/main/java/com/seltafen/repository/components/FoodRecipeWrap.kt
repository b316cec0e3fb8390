/*
 * Presents a stored Recipe as a Food that meal logging and planning can show and measure. Display
 * fields read through to the recipe with fallbacks. The chosen amount lives in categoryQtyMap,
 * keyed by meal category, with a null category mapped to the empty key. getBaseServing builds the
 * recipe's one serving; getServing, saveServing and transformFoodRecipe fill the map from it, and
 * getMacros scales macros to a chosen serving. deepCopy clones the stored servings, so edits to a
 * copy leave this wrap's choices alone.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Alternatives
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.Document
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.Ingredients
import com.seltafen.repository.data.IngredientsV2
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.MealGroupMeta
import com.seltafen.repository.data.MealMeta
import com.seltafen.repository.data.Recipe
import com.seltafen.repository.data.Serving
import kotlinx.parcelize.Parcelize
import org.json.JSONObject

/**
 * A recipe as a Food. The serving chosen is kept per meal category, so the same recipe can be
 * logged in different amounts for breakfast and dinner.
 */
@Parcelize
class FoodRecipeWrap(
    override val id: String,
    override val remotePath: String,
    val recipe: Recipe,
    val tagValue: String?,
    val categoryQtyMap: HashMap<String, Serving?> = HashMap()
) : Food, Wrap {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = recipe

    /**
     * The Food id is the full remotePath, not the bare document id.
     */
    override fun id(): String = remotePath

    /**
     * Empty when the recipe has no fdcId.
     */
    override fun fdcId(): String = recipe.fdcId ?: ""

    override val type: String
        get() = recipe.type

    override val name: String
        get() = recipe.displayNameLocalized ?: ""

    override val description: String?
        get() = recipe.description

    /**
     * Prefers a non-empty image, then the thumbnail, then an empty string.
     */
    override val picUrl: String
        get() = recipe.image?.takeIf { it.isNotEmpty() } ?: recipe.thumbnail ?: ""

    override val picThumb: String
        get() = recipe.thumbnail ?: ""

    /**
     * True exactly when picUrl came from image rather than from the thumbnail.
     */
    override val isFirestoreImageUrl: Boolean
        get() = !recipe.image.isNullOrEmpty()

    /**
     * Falls back to servingUnit only when servingType is empty.
     */
    override val servingUnit: String
        get() = recipe.servingType.ifEmpty { recipe.servingUnit }

    override val servingType: String
        get() = recipe.servingType

    /**
     * Uses the recipe's systags when present, else the Food default.
     */
    override val tags: List<String>
        get() = recipe.systags ?: super.tags

    override val documentList: List<Document>?
        get() = recipe.document

    /**
     * Works from the base serving's macros through totalMacros, and returns an empty Macros when
     * that gives null.
     */
    override fun getMacros(serving: Serving): Macros = serving.totalMacros(getBaseServing()) ?: Macros()

    // The serving chosen for the category; the first ask for a category starts from the base
    // serving in the recipe's consumed quantity.
    override fun getServing(category: String?): Serving {
        // A null category shares the empty-string key with saveServing and getDayWiseServing.
        val key = category ?: ""
        // Example: with consumedQty 2.0, the first call for dinner stores and returns the base
        // serving with qty 2.0. Later calls return that same object, so changes made to it
        // persist.
        return categoryQtyMap[key] ?: getBaseServing(category).copy(qty = recipe.consumedQty).also { categoryQtyMap[key] = it }
    }

    override fun getBaseServing(category: String?): Serving {
        // Built fresh on each call and the same for every category. The id defaults to serving,
        // the second field prefers tagValue over recipe.serving, and the type falls back to the
        // plain serving value.
        return Serving(
            recipe.servingId ?: "serving",
            tagValue ?: recipe.serving,
            recipe.servingSize,
            1.0,
            recipe.macro ?: Macros(),
            recipe.selectedType ?: ConsumptionType.SERVING.value
        )
    }

    override fun saveServing(serving: Serving, category: String?) {
        // Replaces any serving already stored for the category.
        categoryQtyMap[category ?: ""] = serving
    }

    // The serving already logged for the category, if any.
    fun getDayWiseServing(category: String?): Serving? = categoryQtyMap[category ?: ""]

    // How many servings the recipe's ingredients make.
    fun serves(): Double? = recipe.serves?.takeIf { it > 0.0 }

    /**
     * Sets the category's serving to what the meal plan assigns: a size in the serving unit when
     * it gives one, else a number of servings.
     */
    fun transformFoodRecipe(foodItem: FoodItem, category: String, mealGroupMeta: MealGroupMeta?) {
        val serving = getBaseServing(category)
        val unitQty = foodItem.serving_unit_quantity ?: 0.0
        // Example: a plan giving 150 in the serving unit, for a recipe whose servingSize is 50,
        // stores qty 3.0 as a serving-size amount. With no unit quantity or no positive
        // servingSize, qty comes from the item's quantity, then from the group entry for this
        // recipe's id, then 1.0.
        categoryQtyMap[category] = if (unitQty > 0.0 && serving.servingSize ?: 0.0 > 0.0) {
            serving.copy(qty = unitQty / serving.servingSize!!, selectedType = ConsumptionType.SERVING_SIZE.value)
        } else {
            serving.copy(qty = foodItem.quantity ?: mealGroupMeta?.groups?.get(id)?.quantity ?: 1.0)
        }
    }

    /**
     * An alternative is turned into a FoodItem and handled the same way.
     */
    fun transformFoodRecipe(alternative: Alternatives, category: String, mealGroupMeta: MealGroupMeta?) =
        transformFoodRecipe(alternative.toFoodItem(), category, mealGroupMeta)

    /** A supplement is planned outside the meal categories: its quantity is taken under [category] as it is. */
    fun transformFoodRecipe(supplement: FoodItem, category: String, foodRecipeMeta: MealMeta?) =
        transformFoodRecipe(supplement, category, null as MealGroupMeta?)

    /**
     * The ingredient lists, steps and meta below pass straight through from the recipe.
     */
    override fun ingredients(): List<Ingredients> = recipe.ingredients

    override fun ingredientsV2(): List<IngredientsV2> = recipe.ingredientsv2

    override fun stepsToPrepare(): List<String>? = recipe.steps

    override fun meta(): Map<String, MealMeta>? = recipe.meta
}

/**
 * recipe.copy() gives a new Recipe. Each stored serving is cloned into the copy's fresh map, and
 * null entries stay null.
 */
fun FoodRecipeWrap.deepCopy(): FoodRecipeWrap {
    return FoodRecipeWrap(id, remotePath, recipe.copy(), tagValue).also { copy ->
        categoryQtyMap.forEach { (category, serving) -> copy.categoryQtyMap[category] = serving?.deepCopy() }
    }
}
