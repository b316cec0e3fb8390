package com.seltafen.fitness.modules.staff

import android.os.Looper
import com.seltafen.repository.platform.data.common.Repo
import com.seltafen.repository.platform.data.domain.trainer.IFDStaffRepo
import com.google.firebase.firestore.FirebaseFirestore
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class StaffViewModelTest {

    private fun staff(id: String, name: String, role: String) {
        FirebaseFirestore.getInstance().document("staff/$id").set(
            mapOf("cids" to listOf("northside-fit"), "name" to name,
                "meta" to mapOf("northside-fit" to mapOf("name" to name, "role" to role, "about" to "About $name")))
        )
    }

    @Test
    fun staffListShowsTheCompanysTrainersByName() = runBlocking {
        staff("coach-leo", "Leo Park", "trainer")
        staff("front-desk", "Dana Desk", "reception")
        val loaded = Repo.get<IFDStaffRepo>().connectAllStaffs("northside-fit")
        shadowOf(Looper.getMainLooper()).idle()
        withTimeout(5_000) { loaded.first { list -> list.orEmpty().any { it.id == "front-desk" } } }

        val viewModel = GlobalContext.get().get<StaffViewModel>()
        viewModel.load(emptyList())
        shadowOf(Looper.getMainLooper()).idle()

        val cells = viewModel.flowStaffCells.value!!.map { it as StaffMetaCell }
        assertEquals(listOf("Leo Park", "Maya Brooks"), cells.map { it.name })
        assertEquals("About Leo Park", cells.first().role)

    }
}
