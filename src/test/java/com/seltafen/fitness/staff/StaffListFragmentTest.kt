package com.seltafen.fitness.staff

import android.os.Looper
import android.view.View
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.CellImageWithTextsBinding
import com.seltafen.fitness.databinding.FragmentStaffListBinding
import com.seltafen.fitness.ui.home.HomeActivity
import com.seltafen.repository.core.TrainerRepository
import com.seltafen.repository.core.UserRepository
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StaffListFragmentTest {

    private fun waitFor(done: () -> Boolean) {
        val until = System.currentTimeMillis() + 10_000
        while (!done() && System.currentTimeMillis() < until) {
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun staff(id: String, name: String, role: String) {
        FirebaseFirestore.getInstance().document("staff/$id").set(
            mapOf("cids" to listOf("northside-fit"), "name" to name,
                "meta" to mapOf("northside-fit" to mapOf("name" to name, "role" to role, "about" to "About $name")))
        )
    }

    @Test
    fun theStaffListShowsTheCompanysTrainersByName() {
        staff("coach-leo", "Leo Park", "trainer")
        staff("front-desk", "Dana Desk", "reception")
        runBlocking { Repo.killAll() }
        UserRepository.removeAllObservers()
        TrainerRepository.removeAllObservers()
        val controller = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val activity = controller.get()
        waitFor { Repo.get<IFDStaffRepo>().getAllStaff("northside-fit").orEmpty().any { it.id == "coach-leo" } }
        val fragment = StaffListFragment.instance()
        activity.addFragments(fragment, R.id.fl_content_overlay)
        shadowOf(Looper.getMainLooper()).idle()

        val rv = FragmentStaffListBinding.bind(fragment.requireView()).recyclerView
        waitFor { rv.adapter?.itemCount == 2 }
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        rv.layout(0, 0, 1080, 4000)
        val names = (0 until rv.childCount).map { CellImageWithTextsBinding.bind(rv.getChildAt(it)).tvTextMiddle.text.toString() }
        assertEquals(listOf("Leo Park", "Maya Brooks"), names)
        controller.pause().stop().destroy()
    }
}
