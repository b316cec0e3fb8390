package com.seltafen.repository.components

import com.seltafen.repository.core.DayWiseRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.data.ConsumptionType
import com.seltafen.repository.data.DayFoodItem
import com.seltafen.repository.data.DayGroup
import com.seltafen.repository.data.Food
import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.ManualMacros
import com.seltafen.repository.data.NutritionDayWise
import com.seltafen.repository.data.Serving
import com.seltafen.repository.data.add
import com.seltafen.repository.data.times
import com.seltafen.repository.util.FirestoreUtils
import com.seltafen.repository.util.transformServingSize
import com.google.firebase.firestore.DocumentReference
import org.json.JSONObject

/**
 * Wrapper over nutritionDayWise data object.
 *
 * @property dayWise nutritionDayWise object to operate on
 */
class DayWiseWrap(private val _id: String, private val _path: String, val dayWise: NutritionDayWise): Wrap {

    override val id: String
        get() = _id

    override val remotePath: String
        get() = _path

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): Map<String, Any?> = mapOf(
        "date" to dayWise.date, "macro" to dayWise.macro, "groups" to dayWise.groups,
        "planId" to dayWise.planId, "type" to dayWise.type
    )

    override fun toDataObject(): Any {
        return dayWise
    }

    companion object {
        /**
         * Creates empty day wise object
         *
         */
        fun make(nutritionDayWiseId: String): DayWiseWrap {
            // Without a signed-in user the remote path is empty; the id and an empty
            // NutritionDayWise are still returned.
            val remotePath = UserRepository.currentUser?.documentOfCollection(
                sc = UserWrap.SubCollections.DAYWISE, id = nutritionDayWiseId) ?: ""
            return DayWiseWrap(nutritionDayWiseId, remotePath, NutritionDayWise())
        }

        fun stringToRef(path: String): DocumentReference { return DayWiseRepository.stringToDocRef(path) }
    }
    fun getCategory(categoryType: String): DayGroup? {
        // Only the first group whose type matches is returned, so a day is expected to hold at
        // most one group per category type.
        return dayWise.groups?.filter { it.type == categoryType }?.getOrNull(0)
    }

    private fun createCategory(category: String): DayGroup {
        return DayGroup(0.0, ArrayList(), category)
    }

    private fun addCategory(group: DayGroup) {
        dayWise.groups.orEmpty().let {
            // The group goes to the end of the list, and any existing group with the same type is
            // replaced, which keeps category types unique. A day without a list gets a new one.
            dayWise.groups = ArrayList(it.filter { g -> g.type != group.type }).apply {
                add(group)
            }
        }
    }

    fun getFoodItemInCategory(categoryType: String, food: Food): DayFoodItem? {
        // Matching is on the full document path of the ref, compared with food.id(), such as
        // "/food/1234".
        return getCategory(categoryType)?.foodItems?.filter { it.ref?.path == food.id() }?.getOrNull(0)
    }

    fun getFoodItemInCategory(categoryType: String, index: Int): DayFoodItem? {
        return getCategory(categoryType)?.foodItems?.getOrNull(index)
    }

    fun getFoodItemInCategory(categoryType: String, id: String): DayFoodItem? {
        return getCategory(categoryType)?.foodItems?.filter { it.ref?.path == id }?.getOrNull(0)
    }

    fun getFoodItemInCategory(categoryType: String, id: List<String>): DayFoodItem? {
        // This matches on the last segment of the ref (ref.id), not the full path. Candidates are
        // tried in the order of the id list, and the first one present in the category wins.
        val selectedId = id.find { foodId -> getCategory(categoryType)?.foodItems?.mapNotNull { it.ref?.id }?.contains(foodId) ?: false}
        return getCategory(categoryType)?.foodItems?.find { it.ref?.id == selectedId }
    }

    private fun createFoodItem(foodPath: String, quantity: Double, macros: Macros, servingId: String, servingValue: Double, servingUnit: String = "", selectedType: String, servingTypeText: String, servingType: String): DayFoodItem {
        return DayFoodItem(macro = macros, quantity = quantity, ref = FirestoreUtils.toDocRef(foodPath), serving = servingTypeText, servingId = servingId, servingSize = servingValue, servingUnit = servingUnit, selectedType = selectedType, servingType = servingType)
    }

    /**
     * Adds [food] to specific [category]
     * If category does not exists it is created
     * DayGroup and day-wise will holds refs for food i.e. "/food/1234"
     *
     * @param food Food to add
     * @param category Day wise meal category i.e. breakfast, lunch,...
     * @param servingObj Serving to used to add, default serving from [category]
     * @param quantity Number of time food to add
     */
    fun addFood(food: Food, category: String, servingObj: Serving = food.getServing(category), quantity: Double = servingObj.qty ?: 1.0) {
        // Missing serving fields fall back to "serving" and the SERVING consumption type, so a
        // stored item always has a serving id, label and type.
        val servingId = servingObj.id ?: "serving"
        val servingValue = servingObj.totalServingSize()
        val servingTypeText = servingObj.label ?: "serving"
        val selectedType = servingObj.selectedType ?: ConsumptionType.SERVING.value
        val servingUnit = food.servingUnit
        val servingType = food.servingType
        // A new group is registered before items are added to it, so later lookups by category
        // find the same instance.
        val dayGroup = getCategory(category) ?: createCategory(category).apply {
            addCategory(this)
        }
        // Adding a food that is already in the category merges into the existing item instead of
        // creating a duplicate entry.
        val dayFoodItem = getFoodItemInCategory(category, food)
        if(dayGroup.foodItems == null)
            dayGroup.foodItems = ArrayList()

        val foodBaseServing = food.getBaseServing(category)
        if(dayFoodItem != null) {
            dayFoodItem.apply {
                this.servingSize = this.servingSize + servingValue
                // Quantity is derived again from the accumulated size. For example, an existing
                // 100 plus an added 50 gives 150; with a serving size of 50 the quantity becomes
                // 3. The quantities are summed only when the total size is not positive.
                this.quantity = if(this.servingSize > 0) {
                    this.servingSize / (servingObj.servingSize ?: 1.0)
                } else {
                    this.quantity + quantity
                }

                this.servingId = servingId
                this.servingUnit = servingUnit
                this.servingType = servingType
                this.selectedType = selectedType
                this.serving = servingTypeText
                // The new macros are added only when the item already has macros; an item with
                // null macros keeps null.
                this.macro = macro?.let { add(it, servingObj.totalMacros(foodBaseServing) ?: Macros()) }
            }
        } else {
            val dayItem = createFoodItem(
                food.id(),
                quantity, add(Macros(), servingObj.totalMacros(foodBaseServing) ?: Macros()),
                servingId,
                servingValue,
                servingUnit,
                selectedType,
                servingTypeText,
                servingType
            )
            dayGroup.foodItems?.add(dayItem)
        }
        // Day and group totals are recomputed after every mutation, so callers never update them
        // directly.
        updateAllMacros()
    }

    /**
     * Add [macros] to [category]
     * If [category] does not exists it is created
     *
     * @param macros Macros to add
     * @param category Day wise meal category i.e. breakfast, lunch,...
     */
    fun addManualMacros(macros: Macros, category: String, autoCal: Boolean) {
        dayWise.apply {
            val dayGroup = getCategory(category) ?: createCategory(category).apply {
                addCategory(this)
            }
            dayGroup.manualMacros = ManualMacros(autoCal = autoCal, macros = macros)
        }
        updateAllMacros()
    }

    /**
     * Removes manual macros from [category]
     *
     * @param category Day wise meal category i.e. breakfast, lunch,...
     */
    fun removeManualMacros(category: String) {
        val dayGroup = getCategory(category) ?: return
        dayGroup.manualMacros = null
        updateAllMacros()
    }

    /**
     * Update food item at position metioned [foodIndex]
     *
     * @param food Food to update
     * @param category Day wise meal category i.e. breakfast, lunch,...
     * @param serving Serving to used to update
     * @param foodIndex Index of food item, default -1
     */
    fun updateFood(food: Food, category: String, serving: Serving, foodIndex: Int = -1) {
        val dayCategory = getCategory(category) ?: createCategory(category).apply {
            addCategory(this)
        }
        val foodItem = getFoodItemInCategory(category, foodIndex)

        dayCategory.foodItems ?: return
        foodItem?.apply {
            // This snapshot is taken before any field is overwritten, because the scale factor
            // below needs the old size and quantity.
            val previousServing = Serving(servingId, this.serving, servingSize, quantity)
            this.quantity = serving.qty ?: 1.0
            this.servingId = serving.id ?: "serving"
            this.servingSize = serving.totalServingSize()
            this.servingUnit = food.servingUnit
            this.servingType = food.servingType
            this.selectedType = serving.selectedType ?: ConsumptionType.SERVING.value
            this.serving = serving.label ?: "serving"
            // Macros are scaled by new/old size. For example, going from 100 to 150 multiplies
            // them by 1.5. When the old size is 0, the ratio of new to old quantity is used
            // instead.
            val q = if(previousServing.servingSize == 0.0) this.quantity / (previousServing.qty ?: 1.0) else this.servingSize / (previousServing.servingSize ?: 1.0)
            this.macro = this.macro?.times(q)
        }
        updateAllMacros()
    }

    /**
     * Reset day wise food item to give dayFoodItem.
     *
     * @param dayFoodItem to reset.
     * @param  categoryType : to reset
     */
    fun reset(dayFoodItem: DayFoodItem, categoryType : String) {
        val dayCategory = getCategory(categoryType) ?: return
        val dayFoodItemPath = dayFoodItem.ref?.path ?: return
        // The source item's macros are copied, so later scaling of this item leaves the passed
        // item unchanged.
        dayCategory.foodItems?.find{ it.ref?.path == dayFoodItemPath }?.let { foodItem ->
            foodItem.macro = dayFoodItem.macro?.copy()
            foodItem.servingSize = dayFoodItem.servingSize
            foodItem.serving = dayFoodItem.serving
            foodItem.selectedType = dayFoodItem.selectedType
            foodItem.servingUnit = dayFoodItem.servingUnit
            foodItem.servingType = dayFoodItem.servingType
            foodItem.servingId = dayFoodItem.servingId
            foodItem.quantity = dayFoodItem.quantity
            updateAllMacros()
        }
    }

    // track category which is active currently
    lateinit var activeCategoryType: String

    /**
     * Deletes food from [activeCategoryType]
     * If food item in DayGroup does not exists nothing happens
     *
     * @param position Food item position
     */
    fun deleteFood(position: Int) {
        // activeCategoryType must be set before this call; reading it uninitialized throws.
        getCategory(activeCategoryType)?.let { dayCategory ->
            getFoodItemInCategory(activeCategoryType, position)?.let { dayGroup ->
                dayCategory.foodItems?.remove(dayGroup)
            }
        }
        updateAllMacros()
    }

    /**
     * Deletes food from [categoryType], by default [activeCategoryType]
     * If food item in DayGroup does not exists nothing happens
     *
     * @param id String id of food to delete
     */
    fun deleteFood(id : String, categoryType : String? = if(this::activeCategoryType.isInitialized) activeCategoryType else null ) {
        categoryType ?: return
        getCategory(categoryType)?.let { dayCategory ->
            getFoodItemInCategory(categoryType, id)?.let { dayGroup ->
                dayCategory.foodItems?.remove(dayGroup)
            }
        }
        updateAllMacros()
    }

    private fun updateFoodItemMacros(foodItem: DayFoodItem, servingMacros: Macros) {
        foodItem.apply {
            this.macro = servingMacros.times(this.quantity)
        }
    }

    /**
     * Each group's calories combine its food items and its manual macros. The day total sums
     * calories, carbs, protein and fat across all groups. Null macros count as zero.
     */
    private fun updateAllMacros() {
        val allCalories = Macros()
        dayWise.groups?.forEach { group ->
            var calories = 0.0
            group.foodItems?.forEach { foodItem ->
                foodItem.macro?.let {
                    calories += it.calories
                    allCalories.calories += it.calories
                    allCalories.carbs += it.carbs
                    allCalories.protein += it.protein
                    allCalories.fat += it.fat
                }
            }

            group.manualMacros?.let {
                calories += (it.macros?.calories ?: 0.0)
                allCalories.calories += (it.macros?.calories ?: 0.0)
                allCalories.carbs += (it.macros?.carbs ?: 0.0)
                allCalories.protein += (it.macros?.protein ?: 0.0)
                allCalories.fat += (it.macros?.fat ?: 0.0)
            }
            group.calories = calories
        }
        dayWise.macro = allCalories
    }

    fun transformDayWise(){
        dayWise.groups?.forEach { group ->
            group.foodItems?.forEach { foodItem ->
                foodItem.apply {
                    // Only selectedType is rewritten; the serving size and id are left as they
                    // are.
                    this.selectedType = transformServingSize(foodItem.servingId,foodItem.servingSize,foodItem.selectedType)
                }
            }
        }
    }

    /**
     * Group, item and macro objects are copied separately, so editing the copy through this wrap
     * leaves the original day untouched.
     */
    fun deepCopy(): DayWiseWrap {
        val dayWiseDeepCopy = NutritionDayWise(
            date = dayWise.date,
            macro = dayWise.macro?.copy(),
            groups = dayWise.groups?.map { dayGroup ->
                dayGroup.copy().apply {
                    foodItems = dayGroup.foodItems?.map { dayFoodItem ->
                        dayFoodItem.copy().apply {
                            // Macros are copied again here, because the item copy would otherwise
                            // share the original Macros instance.
                            macro = dayFoodItem.macro?.copy()
                        }
                    }?.toMutableList()
                }
            },
            planId = dayWise.planId,
            type = dayWise.type
        )
        // The copy keeps the same id and remote path, so saving it targets the same document.
        return DayWiseWrap(id, _path, dayWiseDeepCopy)
    }
}
