package com.seltafen.fitness.modules.profile.viewmodel

import android.os.Looper
import com.seltafen.fitness.modules.profile.cell.ProfilePicCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.core.UserRepository
import com.google.firebase.firestore.FirebaseFirestore
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class EditProfileViewModelTest {

    @Test
    fun editedProfileIsSavedAndAnEmptyFormIsRefused() {
        UserRepository.removeAllObservers()
        val viewModel = GlobalContext.get().get<EditProfileViewModel>()
        viewModel.profileListLiveData.observeForever { }
        viewModel.errorLiveData.observeForever { }
        viewModel.getEditProfileDetails()
        shadowOf(Looper.getMainLooper()).idle()

        val cells = (viewModel.profileListLiveData.value as DataState.Success).data
        assertTrue(cells.first() is ProfilePicCell)
        val inputs = cells.filterIsInstance<UserInputCell>().associateBy { it.firestoreKey }
        assertEquals("Ava Client", inputs.getValue("name").value)
        assertEquals("15 Apr 1992", inputs.getValue("dob").value)

        inputs.getValue("name").value = "Ava Stone"
        inputs.getValue("weight").value = "62.5"
        viewModel.onSaveClick(listOf(inputs.getValue("name"), inputs.getValue("dob"), inputs.getValue("weight")))
        shadowOf(Looper.getMainLooper()).idle()

        @Suppress("UNCHECKED_CAST")
        val profile = FirebaseFirestore.getInstance().document(UserRepository.currentUser!!.remotePath)
            .get().result.get("profile") as Map<String, Any>
        assertEquals(listOf("Ava Stone", "19920415", 62.5), listOf(profile["name"], profile["dob"], profile["weight"]))

        viewModel.onSaveClick(listOf(UserInputCell("name", "", "")))
        assertEquals(true, viewModel.errorLiveData.value)
    }
}
