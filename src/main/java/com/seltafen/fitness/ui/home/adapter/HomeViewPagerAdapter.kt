package com.seltafen.fitness.ui.home.adapter

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seltafen.fitness.ui.home.cardView.HomeFragment

/**
 * One dashboard page per plan day, given as yyyyMMdd ids.
 */
class HomeViewPagerAdapter(fragment: Fragment) : FragmentStateAdapter(fragment) {
    private var days: List<String> = emptyList()

    fun setData(days: List<String>) {
        this.days = days
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int = days.size

    override fun getItemId(position: Int): Long = days[position].hashCode().toLong()

    override fun containsItem(itemId: Long): Boolean = days.any { it.hashCode().toLong() == itemId }

    override fun createFragment(position: Int): Fragment = HomeFragment.newInstance(days[position])
}
