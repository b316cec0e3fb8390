package com.seltafen.fitness.ui.userprofile.editProfile

import com.seltafen.fitness.AppTestBase
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.CellFormInputBinding
import com.seltafen.fitness.databinding.FragmentEditProfileBinding
import com.seltafen.fitness.databinding.FragmentUserProfileBinding
import com.seltafen.fitness.databinding.ItemUserProfileBinding
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import com.seltafen.fitness.ui.userprofile.UserProfileFragment
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditProfileFragmentTest : AppTestBase() {

    private fun RecyclerView.laidOut() = apply { measure(0, 0); layout(0, 0, 1000, 3000) }

    @Test
    fun theProfileOpensItsFormWhoseSaveStoresTheTypedName() {
        val controller = open(TestActivity::class.java)
        val activity = controller.get()
        val profile = UserProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, profile).commitNow()
        idle()

        val list = FragmentUserProfileBinding.bind(profile.requireView()).rvUserDetails.laidOut()
        (0 until list.childCount).mapNotNull { runCatching { ItemUserProfileBinding.bind(list.getChildAt(it)) }.getOrNull() }
            .first { it.tvItemTitle.text == "Edit profile" }.root.performClick()
        idle()

        val form = activity.supportFragmentManager.fragments.last() as EditProfileFragment
        val binding = FragmentEditProfileBinding.bind(form.requireView())
        val rows = binding.rvEditProfile.laidOut().let { rv ->
            (0 until rv.childCount).mapNotNull { runCatching { CellFormInputBinding.bind(rv.getChildAt(it)) }.getOrNull() }
        }
        // the picture opens the camera screen, which hands the picture back
        binding.rvEditProfile.getChildAt(0).performClick()
        assertEquals(CameraActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
        val nameRow = rows.first { it.etValue.text.toString() == "Ava Client" }
        nameRow.etValue.setText("Ava Stone")
        binding.btnSave.performClick()
        idle()

        @Suppress("UNCHECKED_CAST")
        val stored = store.document(UserRepository.currentUser!!.remotePath)
            .get().result.get("profile") as Map<String, Any>
        assertEquals("Ava Stone", stored["name"])
        // a saved form closes
        assertTrue(activity.supportFragmentManager.fragments.none { it is EditProfileFragment })
    }
}
