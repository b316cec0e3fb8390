/*
 * Loads the edit profile form through EditProfileViewModel, edits name and weight, saves, and
 * checks the profile map stored on the current user's document. The form starts with a picture
 * cell followed by input cells keyed by their Firestore field. A save with only an empty name must
 * set errorLiveData instead.
 */
package com.seltafen.fitness.modules.profile.viewmodel

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.modules.profile.cell.ProfilePicCell
import com.seltafen.fitness.support.model.DataState
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EditProfileViewModelTest : AppTestBase() {

    @Test
    fun editedProfileIsSavedAndAnEmptyFormIsRefused() {
        val viewModel = koin.get<EditProfileViewModel>()
        viewModel.profileListLiveData.observeForever { }
        viewModel.errorLiveData.observeForever { }
        viewModel.getEditProfileDetails()
        idle()

        val cells = (viewModel.profileListLiveData.value as DataState.Success).data
        assertTrue(cells.first() is ProfilePicCell)
        // Input cells are keyed by firestoreKey so each field can be found by its stored name.
        val inputs = cells.filterIsInstance<UserInputCell>().associateBy { it.firestoreKey }
        assertEquals("Ava Client", inputs.getValue("name").value)
        // The stored date of birth is shown as dd MMM yyyy.
        assertEquals("15 Apr 1992", inputs.getValue("dob").value)

        // The cells are edited in place and the same instances are passed back to onSaveClick.
        inputs.getValue("name").value = "Ava Stone"
        inputs.getValue("weight").value = "62.5"
        viewModel.onSaveClick(listOf(inputs.getValue("name"), inputs.getValue("dob"), inputs.getValue("weight")))
        idle()

        @Suppress("UNCHECKED_CAST")
        val profile = store.document(UserRepository.currentUser!!.remotePath)
            .get().result.get("profile") as Map<String, Any>
        // The shown date is saved back as yyyyMMdd, 19920415, and the weight text 62.5 is stored
        // as a number.
        assertEquals(listOf("Ava Stone", "19920415", 62.5), listOf(profile["name"], profile["dob"], profile["weight"]))

        // With only an empty name field the save is refused, and the error flag is checked
        // straight away without idle.
        viewModel.onSaveClick(listOf(UserInputCell("name", "", "")))
        assertEquals(true, viewModel.errorLiveData.value)
    }
}
