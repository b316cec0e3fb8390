/*
 * Drives the edit-profile form opened from the user profile screen. openForm taps the profile's
 * button and binds the form with its input rows. type finds a row by its current text and replaces
 * that text, and save clicks save and expects the form to close. The test edits the name and
 * height, saves, and reopens the form to see the saved values. It then edits the height again and
 * reads the stored profile document.
 */
package com.seltafen.fitness.ui.userprofile.editProfile

import android.widget.TextView
import androidx.fragment.app.Fragment
import com.seltafen.fitness.R
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.databinding.CellFormInputBinding
import com.seltafen.fitness.databinding.FragmentEditProfileBinding
import com.seltafen.fitness.databinding.FragmentUserProfileBinding
import com.seltafen.fitness.ui.progress.camera.CameraActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class EditProfileFragmentTest : AppTestBase() {

    /** The form opened from the profile's "Edit profile", with its typed rows. */
    private fun openForm(profile: Fragment): Pair<FragmentEditProfileBinding, List<CellFormInputBinding>> {
        tap(profile.requireView(), "Edit profile")
        // The form is found among the profile's parent manager's fragments. After a save it has
        // been removed, so the second call binds the newly opened form.
        val form = FragmentEditProfileBinding.bind(profile.parentFragmentManager.fragments.last { it is EditProfileFragment }.requireView())
        return form to form.rvEditProfile.rows().mapNotNull { runCatching { CellFormInputBinding.bind(it) }.getOrNull() }
    }

    /**
     * Rows are matched by their current text, so this throws NoSuchElementException if no row
     * holds that value. The matched field must also be on screen.
     */
    private fun List<CellFormInputBinding>.type(shown: String, typed: String) =
        first { it.etValue.text.toString() == shown }.etValue.also { assertTrue(it.isShown) }.setText(typed)

    private fun save(form: FragmentEditProfileBinding, profile: Fragment) {
        assertTrue(form.btnSave.isShown)
        form.btnSave.performClick()
        idle()
        // a saved form closes
        assertTrue(profile.parentFragmentManager.fragments.none { it is EditProfileFragment })
    }

    @Test
    fun theProfileFormOpensEachTimeWithTheStoredProfileAndEachSaveStoresIt() {
        val profile = openProfile()
        val (form, rows) = openForm(profile)
        // the picture opens the camera screen, which hands the picture back
        form.rvEditProfile.getChildAt(0).also { assertTrue(it.isShown) }.performClick()
        assertEquals(CameraActivity::class.java.name, shadowOf(profile.requireActivity()).nextStartedActivity.component!!.className)
        assertTrue(texts(form.root).contains("Female"))
        // each row's label is the trainer's profile tag
        val labels = form.rvEditProfile.rows().mapNotNull { it.findViewById<TextView>(R.id.tvKey) }
        assertTrue(labels.all { it.isShown })
        assertEquals(listOf("Name", "Gender", "Date of birth", "Height", "Weight"), labels.map { it.text.toString() })
        assertFalse(texts(form.root).contains("Calculate"))
        // The existing name and the height of 168 are found by their shown text and replaced
        // before saving.
        rows.type("Ava Client", "Ava Lindqvist")
        rows.type("168", "181")
        save(form, profile)
        assertEquals("Ava Lindqvist", FragmentUserProfileBinding.bind(profile.requireView()).tvUserName.text.toString())

        val (again, shown) = openForm(profile)
        // Reopening must show the saved values, which proves the form reloads the stored profile
        // rather than keeping its own edits.
        assertTrue(shown.map { it.etValue.text.toString() }.containsAll(listOf("Ava Lindqvist", "181")))
        shown.type("181", "176")
        save(again, profile)
        // The height typed as text is expected back as the Long 176, alongside the unchanged
        // gender.
        @Suppress("UNCHECKED_CAST")
        val saved = stored("user_profiles/northside-fit:ava")["profile"] as Map<String, Any>
        assertEquals(listOf("Ava Lindqvist", 176L, "Female"), listOf(saved["name"], saved["height"], saved["gender"]))
    }
}
