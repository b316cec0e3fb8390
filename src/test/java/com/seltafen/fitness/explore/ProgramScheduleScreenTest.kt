package com.seltafen.fitness.explore

import android.content.Intent
import android.os.Looper
import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.DialogPreferredDayBinding
import com.seltafen.fitness.databinding.FragmentScheduleDetailsBinding
import com.seltafen.fitness.explore.dialog.ProgramDateDialogFragment
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ProgramScheduleScreenTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun stored(path: String) = FirebaseFirestore.getInstance().document(path).get().result.data!!

    @Test
    fun aProgramsScheduleOpensAndSelectingItPutsItInThePlan() {
        UserRepository.getCurrent()
        TrainerRepository.getCurrent()
        waitFor { UserRepository.currentUser != null && TrainerRepository.trainer != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProgramScheduleDetailsActivity::class.java)
            .putExtra(ProgramScheduleDetailFragment.EXPLORE_ITEM_CELL, ExploreItemCell("strength-foundations", "schedules"))
        val activity = Robolectric.buildActivity(ProgramScheduleDetailsActivity::class.java, intent).setup().get()
        val binding = FragmentScheduleDetailsBinding.bind(activity.supportFragmentManager.findFragmentById(R.id.container)!!.requireView())
        waitFor { binding.layoutPurchase.btnPurchase.visibility == View.VISIBLE && binding.rv.adapter!!.itemCount > 5 }
        assertTrue(binding.rv.adapter!!.itemCount > 5)

        binding.layoutPurchase.btnPurchase.performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val dialog = activity.supportFragmentManager.findFragmentByTag(ProgramDateDialogFragment::class.java.name)!!
        DialogPreferredDayBinding.bind(dialog.requireView()).btnDone.performClick()
        val user = "user_profiles/northside-fit:ava"
        val wom = { (stored("$user/plans/${stored(user)["aplan"]}")["wom"] as Map<*, *>?).orEmpty() }
        waitFor { "strength-foundations" in wom() }
        assertEquals(1, (wom()["strength-foundations"] as List<*>).size)
        activity.finish()
    }
}
