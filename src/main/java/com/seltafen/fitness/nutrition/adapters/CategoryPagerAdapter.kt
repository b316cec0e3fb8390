/*
 * Supplies the food-list pages of a ViewPager2. Two flags fixed at construction decide how many
 * pages there are and which SECTION each one shows.
 */
package com.seltafen.fitness.nutrition.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seltafen.fitness.nutrition.fragments.FoodListFragment
import com.seltafen.fitness.nutrition.vms.SECTION

class CategoryPagerAdapter(
    val activity: FragmentActivity,
    private val hasSuggestedMeal: Boolean,
    private val showSearchMealTab: Boolean = true
) : FragmentStateAdapter(activity) {

    override fun getItemCount(): Int {
        // With the search tab hidden there is one page; otherwise there are three with a suggested
        // meal and two without.
        return if (showSearchMealTab.not()) 1 else if (hasSuggestedMeal) 3
        else 2
    }

    /**
     * The order is MEAL_PLAN, RECENT, MY_FOOD with a suggested meal, or RECENT, MY_FOOD without
     * one. For example, position 1 is RECENT in the first case and MY_FOOD in the second. The
     * receiving side depends on SECTION's declaration order, because only the ordinal is passed.
     */
    override fun createFragment(position: Int): Fragment {
        return if (showSearchMealTab.not()) {
            FoodListFragment.instance(SECTION.NO_TAB.ordinal)
        } else when (position) {
            0 -> {
                if (hasSuggestedMeal) FoodListFragment.instance(SECTION.MEAL_PLAN.ordinal)
                else FoodListFragment.instance(SECTION.RECENT.ordinal)
            }

            1 -> {
                if (hasSuggestedMeal) FoodListFragment.instance(SECTION.RECENT.ordinal)
                else FoodListFragment.instance(SECTION.MY_FOOD.ordinal)
            }

            else -> {
                FoodListFragment.instance(SECTION.MY_FOOD.ordinal)
            }
        }
    }
}
