/*
 * Defines the row types of the nutrition screens, plus string-keyed enums for tabs and ingredient
 * scaling. Each class carries one row's data. Var fields such as macros, flags and quantities are
 * set after construction, so a row is updated in place rather than rebuilt. FoodItemCell has three
 * secondary constructors, each delegating to one primary with its own argument order.
 */
package com.seltafen.fitness.nutrition

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.FoodRecipeWrap
import com.seltafen.repository.data.Alternatives
import com.seltafen.repository.data.DayFoodItem
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.FoodItem
import com.seltafen.repository.data.Ingredients
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.ManualMacros
import com.seltafen.repository.data.MealGroup
import com.seltafen.repository.data.MealGroupMacros
import com.seltafen.repository.data.MealGroupMeta
import com.seltafen.repository.data.Serving
import com.google.firebase.storage.StorageReference
import com.google.firebase.firestore.DocumentReference

/** The tabs of a nutrition day; [value] is how a trainer's settings name the tab. */
enum class NutritionTabTypes(val value: String) {
    /**
     * Compare with value, not the name: MEAL_PLAN's key is "mealplan", with no underscore, so the
     * enum name never matches it.
     */
    DIARY("diary"),
    MEAL_PLAN("mealplan"),
    RECIPE("recipe"),
    SUPPLEMENT("supplement")
}

/** How a recipe's ingredients are scaled: by the recipe's serves or by the logged quantity. */
enum class IngredientMode(val value: String) {
    /**
     * value is the lowercase key; the enum names differ from it in case.
     */
    SERVES("serves"),
    QUANTITY("quantity")
}

/** The macros eaten and assigned for the day, at the top of the diary. */
class NutritionOverviewCell : Cell {
    /**
     * Both flags start false and both macros start null; all four are set after construction.
     */
    var suggestedMealAssigned = false
    var dayMealAssign = false
    /**
     * mealMacros and dayWiseMacros are independent, and neither is derived from the other here.
     */
    var mealMacros: Macros? = null
    var dayWiseMacros: Macros? = null
}

/** The title row of a meal category in the diary, with what was eaten and what is assigned. */
class TitleCell(
    val tagKey: String,
    val tagValue: String,
    val order: Int,
    val appEnabled: Boolean,
    val isDefault: Boolean,
    var macros: Macros = Macros(),
    val categoryMacros: Macros? = null,
    val isCategoryInAssignedMeal: Boolean? = null,
    val shouldShowMealGroupPfc: Boolean = true
) : Cell {
    /**
     * showAdd starts true, and macros defaults to an empty Macros rather than null.
     */
    var showAdd = true
    var consumedMacros: Macros? = null
    /**
     * Starts false, unlike isCategoryInAssignedMeal, which defaults to null.
     */
    var isCategoryInDayWiseMeal: Boolean? = false
    /**
     * Read-only aliases, so they always equal categoryMacros and shouldShowMealGroupPfc.
     */
    val assignedMacros: Macros? get() = categoryMacros
    val shouldShowPfc: Boolean get() = shouldShowMealGroupPfc
}

/** "Add another meal" under the diary. */
class AddCategoryCell : Cell

/** The add-food and quick-add buttons under a category's foods. */
data class AddCategoryFoodCell(val tagKey: String) : Cell

/** A quick-add request for the category [tagKey]. */
data class QuickAddTitleCell(val tagKey: String) : Cell

/** Macros the user entered by hand for [category]. */
class ManualMacroCell(val title: String, val category: String, val manualMacros: ManualMacros) : Cell

/** A search row that looks [query] up in the food library. */
data class SearchCell(val query: String) : Cell

/** A section title in a food list. */
data class SectionHeaderCell(val title: String) : Cell

/** The line (or "or" between alternates) between foods of a list. */
data class OrSeparatorCell(
    val hasAlternative: Boolean = false,
    val color: Int? = null,
    val addBottomDivider: Boolean = false,
    val topPadding: Int = 0,
    val addTopDivider: Boolean = false
) : Cell

/**
 * One food of a list: the food at [path] in [category], what the plan assigns ([assignedFoodItem])
 * and what the day's log holds ([loggedItem]), with the quantity it would be logged at.
 */
class FoodItemCell(
    val path: String,
    val category: String,
    @set:JvmName("assignFood") var food: Food? = null,
    var loggedItem: DayFoodItem? = null,
    var assignedFoodItem: FoodItem? = null,
    var quantityToAdd: Double = 1.0,
    var isAdded: Boolean = false,
    var hasAlts: Boolean = false,
    val isNutritionCard: Boolean = false,
    var groupsMeta: Map<String, MealGroupMeta>? = null,
    val mealMeta: Map<String, MealGroupMeta>? = null,
    val isAlternatePlanItem: Boolean? = false,
    val altsInfo: MutableMap<DocumentReference, Int> = mutableMapOf(),
    val isImageMissing: Boolean = false,
    var isMarkedForDeletion: Boolean? = null,
    val isExploreCell: Boolean = false,
    val ableToSwap: Boolean = false,
    val showSwap: Boolean = false
) : Cell {

    /**
     * Takes quantity for quantityToAdd and lists groupsMeta before hasAlts, unlike the primary.
     * The primary's other options keep their defaults, so isNutritionCard, mealMeta and the swap
     * flags stay false or null.
     */
    constructor(
        path: String,
        category: String,
        food: Food?,
        loggedItem: DayFoodItem? = null,
        assignedFoodItem: FoodItem? = null,
        quantity: Double,
        isAdded: Boolean = false,
        groupsMeta: Map<String, MealGroupMeta>? = null,
        hasAlts: Boolean = false,
        altsInfo: MutableMap<DocumentReference, Int> = mutableMapOf(),
        isImageMissing: Boolean = false,
        isMarkedForDeletion: Boolean? = null
    ) : this(
        path, category, food, loggedItem, assignedFoodItem, quantity, isAdded, hasAlts,
        groupsMeta = groupsMeta, altsInfo = altsInfo, isImageMissing = isImageMissing,
        isMarkedForDeletion = isMarkedForDeletion
    )

    /**
     * For a food with no assigned item: servings becomes quantityToAdd, and isAlternativeAvailable
     * becomes hasAlts.
     */
    constructor(
        path: String,
        category: String,
        food: Food?,
        loggedItem: DayFoodItem?,
        servings: Double,
        isItemAdded: Boolean = false,
        isAlternativeAvailable: Boolean = false
    ) : this(path, category, food, loggedItem, null, servings, isItemAdded, isAlternativeAvailable)

    /**
     * Lists assignedFoodItem before loggedItem, the reverse of the primary. food starts null and
     * is set later through setFood; showSwap on its own makes showAlt true.
     */
    constructor(
        path: String,
        category: String,
        assignedFoodItem: FoodItem?,
        loggedItem: DayFoodItem?,
        showSwap: Boolean,
        quantityToAdd: Double,
        added: Boolean,
        isExploreCell: Boolean,
        groupsMeta: Map<String, MealGroupMeta>?
    ) : this(
        path, category, null, loggedItem, assignedFoodItem, quantityToAdd, added,
        groupsMeta = groupsMeta, isExploreCell = isExploreCell, showSwap = showSwap
    )

    /**
     * Display settings set after construction: mode and backgroundColor start null, and
     * showDivider starts true.
     */
    var mode: Int? = null
    var showDivider = true
    var backgroundColor: Int? = null

    /**
     * Both accessors are named addedValue on the JVM, because the setter would otherwise be
     * setAdded, the same name isAdded's setter gets. Reading or writing either property uses one
     * field.
     */
    var added: Boolean
        @JvmName("addedValue") get() = isAdded
        @JvmName("addedValue") set(value) {
            isAdded = value
        }

    /**
     * True if any of the three flags is set, e.g. hasAlts false with showSwap true.
     */
    val showAlt: Boolean get() = hasAlts || showSwap || ableToSwap

    /**
     * The food setter is named assignFood on the JVM so this method can own setFood; both write
     * the same field.
     */
    fun setFood(food: Food?) {
        this.food = food
    }
}

/**
 * The serving picker of the food detail screen and the food it logs; [meals] are the categories to
 * pick from when none was given.
 */
class AddServingCell(
    val food: Food,
    var category: String,
    var list: MutableList<Serving>,
    var selectedSpinner: Serving,
    var quantity: Double,
    var isAdded: Boolean = false,
    val meals: List<String> = emptyList()
) : Cell

/** The macros of a food or plan, optionally per serving. */
class NutritionInfoCell(
    var macros: Macros,
    var macrosInPercent: Macros? = null,
    var servingQty: Double = 0.0,
    var servingQtyUnit: String = "",
    var servingSize: Double = 0.0,
    var servingUnit: String = "",
    val hideTitle: Boolean = false,
    val hasBottomPadding: Boolean = false,
    val isMealPlan: Boolean = false
) : Cell {
    /**
     * isInfoShow false hides the title; the serving fields keep their 0.0 and empty defaults.
     */
    constructor(macro: Macros, isInfoShow: Boolean, isMealPlan: Boolean) :
            this(macros = macro, hideTitle = !isInfoShow, isMealPlan = isMealPlan)
}

/** A document attached to a food or plan; [isUrl] tells a web address from a stored file path. */
data class DocumentCell(val name: String?, val path: String, val type: String?, val isUrl: Boolean) : Cell {
    /**
     * Read-only aliases over the constructor fields.
     */
    val hasQualifiedUrl: Boolean get() = isUrl
    val documentType: String? get() = type
    /**
     * The getter is renamed documentPathValue because getDocumentPath below holds that JVM name;
     * both return path.
     */
    val documentPath: String @JvmName("documentPathValue") get() = path
    fun getDocumentPath(): String = path
}

/** The title above a recipe's ingredients, with the serves they are listed for. */
class IngredientsTitleCell(val title: String, val food: Food, var servesQuantity: Double) : Cell

/** A group title inside a recipe's ingredients. */
data class IngredientSectionTitleCell(val title: String) : Cell

/** One ingredient of a recipe, scaled by [servesMultiplier]. */
class IngredientsContentCell(
    val ingredients: Ingredients,
    val columnEnabled: Boolean = false,
    val isDefaultServing: Boolean = false,
    val firstElement: Boolean = false,
    var servesMultiplier: Double = 1.0
) : Cell

/** A picture of a food; [isLowRes] shows it small. */
data class MediaImageCell(val imageUrl: String?, val isLowRes: Boolean = false) : Cell

/** Several pictures of a recipe, shown as a pager. */
data class MediaMultiImageCell(val imageUrlList: List<String>) : Cell

/** A video of a food. */
data class MediaCell(val videoUrl: String?, val imageUrl: String? = null, val isLowRes: Boolean = false) : Cell

/** Stands where a food has no picture. */
class DummyCell : Cell

/** A meal category of the plan with its group. */
data class MealPlanHeaderCell(val tagValue: String?, val mealGroup: MealGroup, val mealGroupMeta: MealGroupMacros?) : Cell

/** A supplement of the plan, or one of its alternates, with its recipe once loaded. */
class SupplementItemCell(val supplement: FoodItem, val alternative: Alternatives?, var recipeWrap: FoodRecipeWrap?) : Cell

/** The custom meal form's section title; [desc] is shown under it. */
class CustomMealHeaderCell(val title: String, var desc: String = "") : Cell

/** The custom meal's picture: a stored file [name] and its local path, or the picture being picked. */
class CustomMealPicCell(
    var name: String,
    var picUrl: String,
    var downloadRef: StorageReference? = null,
    var imageData: String? = null,
    var editable: Boolean = true
) : Cell

/** The "calculate calories from macros" switch. */
class CustomMealSaveCell(val autoCalMessage: String, var autoCal: Boolean) : Cell
