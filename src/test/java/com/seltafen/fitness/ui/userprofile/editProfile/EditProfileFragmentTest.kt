package com.seltafen.fitness.ui.userprofile.editProfile

import com.seltafen.fitness.AppTestBase
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellFormInputBinding
import com.seltafen.fitness.databinding.FragmentEditProfileBinding
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditProfileFragmentTest : AppTestBase() {

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    @Test
    fun theProfileOpensItsFormWhoseSaveStoresTheTypedNameAndKeepsTheGender() {
        val profile = openProfile()
        val activity = profile.requireActivity()
        tap(profile.requireView(), "Edit profile")

        val form = activity.supportFragmentManager.fragments.last() as EditProfileFragment
        val binding = FragmentEditProfileBinding.bind(form.requireView())
        val rows = binding.rvEditProfile.laidOut().let { rv ->
            (0 until rv.childCount).mapNotNull { runCatching { CellFormInputBinding.bind(rv.getChildAt(it)) }.getOrNull() }
        }
        // the picture opens the camera screen, which hands the picture back
        binding.rvEditProfile.getChildAt(0).performClick()
        assertEquals(CameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        assertTrue(texts(binding.root).contains("Female"))
        val nameRow = rows.first { it.etValue.text.toString() == "Ava Client" }
        nameRow.etValue.setText("Ava Stone")
        binding.btnSave.performClick()
        idle()

        @Suppress("UNCHECKED_CAST")
        val stored = store.document(UserRepository.currentUser!!.remotePath)
            .get().result.get("profile") as Map<String, Any>
        assertEquals(listOf("Ava Stone", "Female"), listOf(stored["name"], stored["gender"]))
        // a saved form closes
        assertTrue(activity.supportFragmentManager.fragments.none { it is EditProfileFragment })
    }
}
