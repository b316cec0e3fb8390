/*
 * Supplies a ViewPager2 with exactly one page, whose fragment is a FoodListFragment built for the
 * SEARCH section.
 */
package com.seltafen.fitness.nutrition.adapters

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewpager2.adapter.FragmentStateAdapter

import com.seltafen.fitness.nutrition.fragments.FoodListFragment
import com.seltafen.fitness.nutrition.vms.FoodQuerySegment
import com.seltafen.fitness.nutrition.vms.SECTION

class FoodQuerySearchPagerAdapter(
    val querySegment: FoodQuerySegment,
    val activity: FragmentActivity
) : FragmentStateAdapter(activity) {

    override fun createFragment(position: Int): Fragment {
        // Every position gets the same fragment, and SECTION is passed by its ordinal, so
        // reordering the SECTION entries changes which section the fragment receives.
        return FoodListFragment.instance(SECTION.SEARCH.ordinal)
    }

    override fun getItemCount(): Int = 1
}
