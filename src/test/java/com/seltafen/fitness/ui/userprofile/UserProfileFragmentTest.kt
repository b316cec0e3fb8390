package com.seltafen.fitness.ui.userprofile

import com.google.firebase.firestore.SetOptions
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
        store.document("user_profiles/northside-fit:ava").set(mapOf("startDate" to "20260301", "endDate" to "20260328"), SetOptions.merge())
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
        // the plan's dates read as dates; with a plan, the no-plan card and its text are hidden
        val shown = texts(binding.root)
        assertTrue(shown.toString(), "01 Mar 2026 - 28 Mar 2026" in shown && "No active plan" !in shown)

        rows.first { it.tvItemTitle.text == "Reminders" }.root.performClick()
        assertEquals(ReminderActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)

        rows.first { it.tvItemTitle.text == "Rate Maya Brooks" }.root.performClick()
        idle()
        assertTrue(activity.supportFragmentManager.fragments.last() is SubmitReviewFragment)
    }
}
