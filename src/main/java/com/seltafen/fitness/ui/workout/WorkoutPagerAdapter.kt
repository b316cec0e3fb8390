/*
 * Keeps no copy of its list: update rewrites the caller's list in place and redraws every page,
 * unless the new list is equal. Pages receive only their position.
 */
package com.seltafen.fitness.ui.workout

import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.seltafen.fitness.ui.cell.Cell

/**
 * The pages of a live workout: a rest page for each rest cell, an exercise page for every other cell.
 */
class WorkoutPagerAdapter(private val cells: ArrayList<Cell>, fragment: Fragment) : FragmentStateAdapter(fragment) {

    fun update(list: List<Cell>) {
        if (cells == list) return
        cells.clear()
        cells.addAll(list)
        notifyDataSetChanged()
    }

    override fun getItemCount() = cells.size

    override fun createFragment(position: Int): Fragment =
        if (cells[position] is RestCell) RestFragment.instance(position) else ASExerciseFragment.instance(position)
}
