/*
 * Wraps a Week and answers per-day questions about its meal plan. Each lookup takes days[dayIndex]
 * and then the first entry of that day's meals, supplements or workouts. Because getOrNull is
 * used, an out-of-range index or a missing list yields null, false, 0.0, an empty list or
 * Int.MAX_VALUE instead of throwing. Category queries match a MealGroup whose type equals the
 * category. Calorie and macro queries first look in the groupsMeta map keyed by category, and only
 * search the groups when it has no entry.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Macros
import com.seltafen.repository.data.MealGroup
import com.seltafen.repository.data.Week
import org.json.JSONObject

class WeekWrap(private val _id: String, private val _path: String, val week: Week) : Wrap {
    override val id: String
        get() = _id

    override fun toDataObject(): Any {
        return week
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override val remotePath: String
        get() = _path

    /**
     * A day counts as assigned only when its meals list has a first element.
     */
    fun isPlanAssigned(dayIndex: Int) : Boolean{
        return week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0) != null

    }

    /**
     * Example: with no groupsMeta entry for "lunch" and groups typed [breakfast, lunch], the lunch
     * group's calories are returned; a category that matches nothing gives 0.0.
     */
    fun getCaloriesByCategory(category: String, dayIndex: Int): Double {
        val groupsMeta = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groupsMeta
        val groups = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groups
        val groupMeta = groupsMeta?.get(category)
        if (groupMeta != null) {
            return groupMeta.calories
        } else {
            groups?.forEach {
                if (it.type == category) {
                    // Like getMacrosByCategory, a matching group without calories gives
                    // 0.0.
                    return it.calories ?: 0.0
                }
            }
        }
        return 0.0
    }

    /**
     * A groupsMeta entry takes priority over the groups; when neither matches, an empty Macros()
     * is returned. Null fields of a matching group become 0.0.
     */
    fun getMacrosByCategory(category: String, dayIndex: Int): Macros {
        var macros = Macros()
        val groupsMeta = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groupsMeta
        val groups = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groups
        val groupMeta = groupsMeta?.get(category)
        if (groupMeta != null) {
            macros = Macros(groupMeta.calories, groupMeta.carbs, groupMeta.fat, groupMeta.protein)
        } else {
            groups?.forEach {
                if (it.type == category) {
                    return Macros(it.calories ?: 0.0, it.carbs ?: 0.0, it.fat ?: 0.0, it.protein ?: 0.0)
                }
            }
        }
        return macros
    }

    fun hasCategoryInAssignedMeal(category: String, dayIndex: Int): Boolean {
        val groups = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groups
        groups?.forEach {
            if (it.type == category) {
                return true
            }
        }
        return false
    }

    /**
     * Example: groups typed [breakfast, lunch] give 1 for lunch and Int.MAX_VALUE for an absent
     * category, so absent categories compare after every present one.
     */
    fun getOrderForCategory(category: String, dayIndex: Int): Int {
        val groups = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groups
        val order = groups?.indexOfFirst {
            it.type == category
        } ?: -1
        return order.takeIf {
            it >= 0
        } ?: Int.MAX_VALUE
    }

    fun mealGroups(dayIndex: Int): List<MealGroup>{
        return week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groups ?: arrayListOf()
    }

    /**
     * Returns the first matching group; later groups of the same type are never reached.
     */
    fun getFoodItemsByCategory(category: String, dayIndex: Int): MealGroup? {
        val groups = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)?.groups
        groups?.forEach {
            if (it.type == category) {
                return it
            }
        }
        return null
    }


    /**
     * Only getWorkout takes an index into its list; supplements and meals always use the first
     * entry.
     */
    fun getSupplements(dayIndex: Int) = week.days?.getOrNull(dayIndex)?.supplements?.getOrNull(0)
    fun getMeals(dayIndex: Int) = week.days?.getOrNull(dayIndex)?.meals?.getOrNull(0)
    fun getWorkout(dayIndex: Int, workoutIndex: Int) = week.days?.getOrNull(dayIndex)?.workouts?.getOrNull(workoutIndex)
    fun getDay(dayIndex: Int)= week.days?.getOrNull(dayIndex)
}
