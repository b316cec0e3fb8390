/*
 * Checks that the staff list fragment, added over the home screen, shows the company's trainers by
 * name in order.
 */
package com.seltafen.fitness.staff

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.databinding.FragmentStaffListBinding
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import org.junit.Assert.assertEquals
import org.junit.Test

class StaffListFragmentTest : AppTestBase() {

    @Test
    fun theStaffListShowsTheCompanysTrainersByName() {
        val activity = open(HomeActivity::class.java).get()
        // The test waits until the staff repository holds the "front-desk" entry, so the list is
        // built from the loaded staff.
        waitFor { Repo.get<IFDStaffRepo>().getAllStaff("northside-fit").orEmpty().any { it.id == "front-desk" } }
        val fragment = StaffListFragment.instance()
        activity.addFragments(fragment, R.id.fl_content_overlay)
        idle()

        val rv = FragmentStaffListBinding.bind(fragment.requireView()).recyclerView
        // The list shows two rows even though the front-desk entry is loaded, so that entry is not
        // listed.
        waitFor { rv.adapter?.itemCount == 2 }
        // Names are read through the cell binding's middle text view.
        val names = rv.rows().map { CellImageWithTextsBinding.bind(it).tvTextMiddle.text.toString() }
        assertEquals(listOf("Maya Brooks", "Sam Rivera"), names)
    }
}
