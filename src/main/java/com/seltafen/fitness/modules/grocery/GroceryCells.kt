/*
 * Defines the row cells of the grocery list, the mode picker and the alternates screens, plus the
 * functions that turn a GroceryFoodCell into its title and its amount text. Date fields hold
 * "yyyyMMdd" strings, which only GroceryDateRangeHeader.title reformats for display.
 * GroceryMacroInfoCell extends GroceryFoodCell with an empty food and all amounts null, so it can
 * sit in a list of food cells. getServingString builds at most two parts, a serving count and a
 * size with its unit, and joins them with the bullet string.
 */
package com.seltafen.fitness.modules.grocery

import android.content.Context
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.grocery.model.GroceryAlternateModes
import com.seltafen.fitness.modules.grocery.model.GroceryFoodItem
import com.seltafen.fitness.modules.grocery.model.GroceryViewModes
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.core.TagsRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.TAGS
import com.seltafen.fitness.support.extension.format
import com.seltafen.repository.components.localUnit

/** The rows of the grocery screens are plain cells. */
typealias GroceryCell = Cell

/** A spacer row at the end of a list. */
class EmptyCell : Cell

/** The screen title and whether it has a back button. */
data class GroceryHeader(val title: String, val canGoBack: Boolean) : Cell

/** The range the list is built for, as "yyyyMMdd" dates, under the title of its mode. */
data class GroceryDateRangeHeader(
    val modeTitle: String,
    val startDate: String,
    val endDate: String,
    val canChangeRange: Boolean = true
) : Cell {
    /**
     * Both ends are reformatted from yyyyMMdd to day and short month. An end that formatDate
     * cannot turn into text shows as empty, not as the word null.
     */
    val title: String
        get() = "$modeTitle: ${DateHelper.formatDate("yyyyMMdd", "dd MMM", startDate).orEmpty()} - " +
                DateHelper.formatDate("yyyyMMdd", "dd MMM", endDate).orEmpty()
}

/** One choice of the mode picker with the range it would give. */
data class GroceryModeCell(
    val mode: GroceryViewModes,
    val title: String,
    val startDate: String,
    val endDate: String,
    val selected: Boolean
) : Cell

/** The note shown above a list of a plan that assigns macros only; it stands in the list of food cells. */
class GroceryMacroInfoCell(val message: String) :
    GroceryFoodCell("", GroceryFoodItem("", "", null, "", servingType = null, selectedType = null), null, null, null, null, null, null, null)

/** The bar that leads to the alternates screen. */
data class GroceryAlternativeBottomView(val hasAlternatives: Boolean) : Cell

/** One food to buy, with the amounts of all its planned servings summed up. */
open class GroceryFoodCell(
    val id: String,
    var food: GroceryFoodItem,
    var quantity: Double?,
    var serving: String?,
    var servingSize: Double?,
    var servingUnit: String?,
    val servingType: String?,
    val selectedType: String?,
    var typeId: String?
) : Cell {
    /**
     * count, isChecked and lastEntry are plain vars that code outside the constructor sets; count
     * starts at 1 and both flags start false.
     */
    var count = 1
    var isChecked = false
    var lastEntry = false
    val isLastEntry: Boolean get() = lastEntry
}

/** The date and meal category above a day's alternates. */
data class GroceryDiffDayAltHeaderCell(val date: String, val categoryName: String) : Cell {
    /**
     * Looks categoryName up in the meal category tags to get its display text; when the tag group
     * is missing or holds no value for it, the raw categoryName is shown.
     */
    val category: String
        get() = TagsRepository.getTagWrap(TAGS.MEAL_CATEGORIES.value)?.valueOf(categoryName) ?: categoryName
}

/** One of the foods a planned item may be bought as; [id] names the group of alternates. */
data class GroceryAltFoodCell(
    val date: String,
    val id: String,
    val food: FoodRecipeWrap,
    val selected: Boolean,
    val last: Boolean,
    val lastFoodItem: Boolean = false
) : Cell {
    /**
     * These getters only read selected, last and lastFoodItem; they add no logic.
     */
    val isSelected: Boolean get() = selected
    val isLastFood: Boolean get() = last
    val isSectionLastFood: Boolean get() = lastFoodItem
}

/** The alternates screen's title row in its mode. */
data class GroceryAlternateHeader(val mode: GroceryAlternateModes) : Cell

/**
 * A null localized name falls back to the plain name, but an empty localized name is kept as it
 * is.
 */
fun getTitle(cell: GroceryFoodCell): String = cell.food.nameLocalized ?: cell.food.name

/** The amount to buy as text: "2 cup • 300 g", the serving count left out when bought by weight. */
fun getServingString(cell: GroceryFoodCell, context: Context): String {
    val parts = mutableListOf<String>()
    // The count part is added only for a positive quantity and when the food is not bought by
    // serving size; it is the quantity formatted to two decimals followed by the serving name.
    // trim drops the trailing space left by a null serving.
    if ((cell.quantity ?: 0.0) > 0.0 && cell.selectedType != ConsumptionType.SERVING_SIZE.value) {
        parts += "${format(cell.quantity ?: 0.0, 2)} ${cell.serving.orEmpty()}".trim()
    }
    // The size is converted by localUnit with the food's serving type, or an empty type when that
    // is unknown. A null size counts as 0 and adds no part.
    val size = cell.servingSize?.localUnit(cell.food.servingType ?: "") ?: 0.0
    if (size > 0.0 && cell.servingUnit != null) {
        // The size is formatted to one decimal, and its unit is localized as well.
        parts += "${format(size, 1)} ${cell.servingUnit?.localUnit().orEmpty()}".trim()
    }
    // Fallback when neither part was added but a serving name exists, for example a zero quantity
    // or a food bought by serving size with no size. It shows the quantity (empty when null) and
    // the serving name.
    if (parts.isEmpty() && !cell.serving.isNullOrEmpty()) {
        parts += "${cell.quantity?.let { format(it, 2) }.orEmpty()} ${cell.serving}".trim()
    }
    // Parts are joined by the bullet string with a space on each side; with no parts the result is
    // an empty string.
    return parts.joinToString(" ${context.getString(R.string.bullet)} ")
}

/**
 * The JvmName is needed because, once the receiver becomes a parameter, this extension has the
 * same JVM signature as the top-level getServingString.
 */
@JvmName("servingStringOf")
fun GroceryFoodCell.getServingString(context: Context): String = getServingString(this, context)
