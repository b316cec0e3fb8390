/*
 * Turns a wrapped recipe's ingredients into grocery list entries for one serving category, scaling
 * each ingredient to the chosen serving count and then normalising units through
 * servingAndQuantitySizeForWriting. That helper returns a quantity pair and a weight pair, and it
 * blanks the quantity when only the weight should be written. Names, localised names and
 * thumbnails come from the cached recipe when one is found, and otherwise from the ingredient
 * itself. defaultServingOption builds a Serving whose label is looked up in the serving tags.
 */
package com.seltafen.fitness.modules.grocery

import com.seltafen.fitness.modules.grocery.model.GroceryFoodItem
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.components.imperialUnit
import com.seltafen.repository.components.imperialUsUnit
import com.seltafen.repository.components.mapFoodTypes
import com.seltafen.repository.components.metricUnit
import com.seltafen.repository.core.FoodRecipeRepository
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.Serving
import com.seltafen.repository.data.TAGS
import com.seltafen.repository.platform.data.domain.FBCollection
import com.seltafen.repository.util.validateStandardUnits

fun FoodRecipeWrap.toIngredientFoodItems(category: String): List<GroceryFoodItem> {
    val foodItems = mutableListOf<GroceryFoodItem>()
    val recipe = recipe
    val servingOption = getServing(category).deepCopy()
    // The grouped ingredientsv2 lists take precedence and are flattened into one list; the older
    // ingredients list is used only when ingredientsv2 is empty.
    val ingredients = if (recipe.ingredientsv2.isNotEmpty()) recipe.ingredientsv2.flatMap { it.items } else recipe.ingredients
    ingredients.forEach { ingredient ->
        val servingTag = TagsRepository.getTagWrap(TAGS.SERVING.value)
        // Maps the stored unit id to its serving tag value, and keeps the raw id when the tag or
        // the key is missing.
        val servingUnit = servingTag?.valueOf(ingredient.servingUnit) ?: ingredient.servingUnit
        val ingredientClone = ingredient.copy(servingUnit = servingUnit)
        // Scales the per-recipe quantity to one serving, then by the chosen serving count; e.g.
        // 4.0 units in a recipe serving 2 with qty 3 gives 6.0. With no serves() value the raw
        // quantity is scaled by the serving count alone.
        val quantity = serves()?.let {
                (ingredient.quantity ?: 1.0) / it * (servingOption.qty ?: 1.0)
            } ?: ((ingredient.quantity ?: 1.0) * (servingOption.qty ?: 1.0))
        // Size is scaled the same way as quantity; e.g. servingSize 200 in a recipe serving 4 with
        // qty 2 gives 100.
        val size = serves()?.let {
                (ingredient.servingSize / it) * (servingOption.qty ?: 1.0)
            } ?: (ingredient.servingSize * (servingOption.qty ?: 1.0))
        // The quantity and size scaled above are passed on as they are.
        val first = servingAndQuantitySizeForWriting(
            quantity, ingredient.servingUnit,
            ingredientClone.servingUnit, size, ingredient.servingType, servingOption.selectedType ?: ConsumptionType.SERVING.value
        )
        // The cache is queried only when a trainer id is known and the ingredient has a non-blank
        // ref_id; otherwise cachedRecipe is null and the image URL ends up empty.
        val cachedRecipe = TrainerRepository.trainer?.id?.let { trainerId -> ingredient.ref_id?.takeIf { it.isNotBlank() }
                ?.let { refId ->
                    FoodRecipeRepository.getCachedData(FBCollection.Recipe.getDocPath(trainerId, refId))?.recipe
                }
        }
        val recipeName = cachedRecipe?.name?.takeIf { it.isNotBlank() } ?: ingredient.name
        // The quantity and serving come from the first returned pair, and the size and unit from
        // the second; an ingredient without a ref_id is identified by its display name.
        val foodItem = GroceryFoodItem(
            id = ingredient.ref_id ?: recipeName,
            name = recipeName,
            nameLocals = cachedRecipe?.displayNameLocales ?: ingredient.name_locales,
            imageUrl = cachedRecipe?.thumbnail ?: "",
            quantity = first.first.first,
            serving = first.first.second,
            typeId = servingOption.id,
            servingSize = first.second.first,
            servingUnit = first.second.second,
            servingType = ingredient.servingType,
            selectedType = servingOption.selectedType,
        )
        foodItems.add(foodItem)
    }
    return foodItems
}

/**
 * Returns the quantity pair and the weight pair; imperial serving units are converted to metric.
 */
fun servingAndQuantitySizeForWriting(
        quant: Double,
        servingId: String?,
        serveUnit: String,
        weight: Double,
        type: String,
        loggedType: String? = null
): Pair<Pair<Double, String>, Pair<Double, String>> {
    var quantity = Pair(quant, serveUnit)
    // An empty unit here later stops a zero quantity from being dropped in favour of the weight.
    val unit = metricUnit(type).unit.orEmpty()
    var weightPair = Pair(weight, unit)
    // The helper's first value is used as the unit key, and its second value decides whether an
    // imperial conversion applies.
    val measurements = validateStandardUnits(servingId ?: "")
    var convertedQuantity = quant
    if (servingId != null && measurements != null) {
        var serveUnitTemp = serveUnit
        // A case-insensitive "_us" suffix on the raw unit id selects the US conversion table.
        val isUS = servingId?.endsWith("_us", true) ?: false
        if (measurements.second) {
            // Divides by the conversion factor, or by 1.0 when there is none; e.g. 3.0 with a
            // factor of 2.0 gives 1.5.
            convertedQuantity /= if (isUS) imperialUsUnit(measurements.first).conversion ?:1.0 else imperialUnit(measurements.first).conversion ?:1.0
            // Falls back to the unit mapped from the food type when serveUnit has no metric unit.
            serveUnitTemp = metricUnit(serveUnit).unit ?: type.mapFoodTypes()
        }
        quantity = Pair(convertedQuantity, serveUnitTemp)
        // With no weight, the converted quantity becomes the weight pair and the quantity pair is
        // emptied.
        if (weight == 0.0) {
            weightPair = Pair(convertedQuantity, serveUnitTemp)
            quantity = Pair(0.0, "")
        }
    }

    // A SERVING_SIZE logged type always clears the quantity; other types clear it only when the
    // quantity is zero but a positive weight has a known unit.
    when (loggedType) {
        ConsumptionType.SERVING_SIZE.value -> quantity = Pair(0.0, "")
        else ->{
            if (convertedQuantity == 0.0 && weight > 0.0 && unit.isNotEmpty()) {
                quantity = Pair(0.0, "")
            }
        }
    }
    return Pair(quantity, weightPair)
}

/**
 * The same fixed id is both the serving id and the key looked up in the serving tag, so the label
 * is null when that tag or key is absent.
 */
fun defaultServingOption() = Serving(
    "ebba5d00-2e36-4c70-b294-6369d1c9eb0a",
    TagsRepository.getTagWrap(TAGS.SERVING.value)?.valueOf("ebba5d00-2e36-4c70-b294-6369d1c9eb0a"),
    0.0,
    1.0
)
