package com.seltafen.fitness.ui.userprofile

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.common.TestActivity
import com.seltafen.fitness.databinding.FragmentUserProfileBinding
import com.seltafen.fitness.databinding.ItemUserProfileBinding
import com.seltafen.fitness.reminder.ReminderActivity
import com.seltafen.fitness.ui.userprofile.aboutTrainer.SubmitReviewFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class UserProfileFragmentTest : AppTestBase() {

    @Test
    fun theProfileShowsTheUserAndOpensRemindersAndTheTrainersRatingFromItsList() {
        val activity = open(TestActivity::class.java).get()
        val fragment = UserProfileFragment()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        idle()

        val binding = FragmentUserProfileBinding.bind(fragment.requireView())
        assertEquals(
            listOf("Ava Client", "ava.client@example.com", "AC"),
            listOf(binding.tvUserName, binding.tvUserEmail, binding.placeholderInitials).map { it.text.toString() }
        )

        binding.rvUserDetails.measure(0, 0)
        binding.rvUserDetails.layout(0, 0, 1000, 2000)
        val rows = (0 until binding.rvUserDetails.childCount).mapNotNull {
            runCatching { ItemUserProfileBinding.bind(binding.rvUserDetails.getChildAt(it)) }.getOrNull()
        }
        rows.first { it.tvItemTitle.text == "Reminders" }.root.performClick()
        assertEquals(ReminderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        rows.first { it.tvItemTitle.text == "Rate Maya Brooks" }.root.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is SubmitReviewFragment)
    }
}
