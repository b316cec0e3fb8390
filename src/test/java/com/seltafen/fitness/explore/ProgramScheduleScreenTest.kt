/*
 * Opens a program's schedule screen for a fixture program, checks its list of facts, then selects
 * the program and checks that it lands in the user's active plan. The activity gets an explore
 * cell in its intent. The fragment in its container is bound directly to reach the list and the
 * purchase button. Selecting opens a preferred-day dialog whose Done button commits the choice,
 * after which the plan is read back from the store.
 */
package com.seltafen.fitness.explore

import android.view.View
import android.widget.TextView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.databinding.FragmentScheduleDetailsBinding
import com.seltafen.fitness.explore.dialog.ProgramDateDialogFragment
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ProgramScheduleScreenTest : AppTestBase() {

    @Test
    fun aProgramsScheduleOpensAndSelectingItPutsItInThePlan() {
        UserRepository.getCurrent()
        TrainerRepository.getCurrent()
        // The user and the trainer must both be loaded before the screen opens.
        waitFor { UserRepository.currentUser != null && TrainerRepository.trainer != null }
        val intent = intent(ProgramScheduleDetailsActivity::class.java)
            .putExtra(ProgramScheduleDetailFragment.EXPLORE_ITEM_CELL, ExploreItemCell("strength-foundations", "schedules"))
        val activity = open(ProgramScheduleDetailsActivity::class.java, intent).get()
        val binding = FragmentScheduleDetailsBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView())
        // Waits for both the purchase button and more than five rows, so the schedule has been
        // bound.
        waitFor { binding.layoutPurchase.btnPurchase.visibility == View.VISIBLE && binding.rv.adapter!!.itemCount > 5 }
        assertTrue(binding.rv.adapter!!.itemCount > 5)
        // A RecyclerView creates child views only during layout, so it is measured and laid out at
        // exactly 1080 by 4000 pixels to create enough rows before its children are read.
        binding.rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        binding.rv.layout(0, 0, 1080, 4000)
        // Fact rows are the ones with a bullet icon; only one fact, "2 weeks", is expected.
        val facts = (0 until binding.rv.childCount).map { binding.rv.getChildAt(it) }.filter { it.findViewById<View>(R.id.ivBulletIcon) != null }
        assertEquals(listOf("2 weeks"), facts.map { it.findViewById<TextView>(R.id.tvTitle)!!.text.toString() })

        binding.layoutPurchase.btnPurchase.performClick()
        idle()
        // The dialog is found by a tag equal to its class name.
        val dialog = activity.supportFragmentManager.findFragmentByTag(ProgramDateDialogFragment::class.java.name)!!
        DialogPreferredDayBinding.bind(dialog.requireView()).btnDone.performClick()
        val user = "user_profiles/northside-fit:ava"
        // Reads the profile's "aplan" id, then that plan's "wom" map. Both are read again on each
        // call, so the wait below polls fresh values; a missing map reads as empty.
        val wom = { (stored("$user/plans/${stored(user)["aplan"]}")["wom"] as Map<*, *>?).orEmpty() }
        waitFor { "strength-foundations" in wom() }
        // One selection leaves a single item under the program's entry.
        assertEquals(1, (wom()["strength-foundations"] as List<*>).size)
    }
}
