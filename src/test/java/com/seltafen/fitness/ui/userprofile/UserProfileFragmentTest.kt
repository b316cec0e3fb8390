/*
 * Robolectric tests of the profile screen and the screens it opens, each starting from
 * openProfile. Screens are pushed on the profile's parent fragment manager, so the last fragment
 * there is the one just opened. Checks read on-screen texts and stored Firestore fields: the
 * header and plan dates, unit system changes shown across screens, connected trackers, legal links
 * opened in the web view, and trainer rating.
 */
package com.seltafen.fitness.ui.userprofile

import com.google.firebase.firestore.SetOptions
import android.widget.ListView
import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.databinding.FragmentTrainerRatingBinding
import com.seltafen.fitness.databinding.FragmentUserProfileBinding
import com.seltafen.fitness.ui.userprofile.connectedapp.ConnectedAppFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

/**
 * Every test here runs with a 411 by 1600 dp screen.
 */
@Config(qualifiers = "w411dp-h1600dp")
class UserProfileFragmentTest : AppTestBase() {

    @Test
    fun theProfileOpenedFromTheHeaderShowsTheUserAndThePlansDates() {
        // The dates are merged in as yyyyMMdd strings, leaving the rest of the profile as it was.
        store.document("user_profiles/northside-fit:ava").set(mapOf("startDate" to "20260301", "endDate" to "20260328"), SetOptions.merge())
        val binding = FragmentUserProfileBinding.bind(openProfile().requireView())
        assertEquals(
            listOf("Ava Client", "ava.client@example.com", "AC"),
            listOf(binding.tvUserName, binding.tvUserEmail, binding.placeholderInitials).map { it.text.toString() }
        )
        // the plan's dates read as dates; with a plan, the no-plan card and its text are hidden
        val shown = texts(binding.root)
        // The dates must show as dd MMM yyyy joined by " - ", and with a plan the "No active plan"
        // text is not shown.
        assertTrue(shown.toString(), "01 Mar 2026 - 28 Mar 2026" in shown && "No active plan" !in shown)
    }

    @Test
    fun theSettingsUnitSystemSetToImperialShowsTheProfileFormInPoundsAndFeet() {
        val profile = openProfile()
        val screens = profile.parentFragmentManager
        tap(profile.requireView(), "Settings")
        val settings = screens.fragments.last().requireView()
        assertEquals(listOf("Settings", "Unit system", "Metric"), texts(settings))

        tap(settings, "Unit system")
        val units = screens.fragments.last().requireView()
        assertEquals(listOf("Unit system", "Unit", "Metric (kg, cm)", "Weight", "kg", "Height", "cm"), texts(units).take(7))
        tap(units, "Metric (kg, cm)")
        (shadowOf(app).latestPopupWindow.contentView as ListView).performItemClick(null, 2, 0)
        idle()
        // The choice is saved as "imperial_us", and both the unit screen and the settings row then
        // show the new name.
        assertEquals("imperial_us", stored("user_profiles/northside-fit:ava")["unit_system"])
        assertEquals(listOf("Imperial US (lbs, ft)", "Weight", "lbs", "Height", "ft"), texts(units).subList(2, 7))
        assertEquals("Imperial (US)", texts(settings)[2])

        // back on the profile, its form shows the weight and height in the new units
        repeat(2) { profile.requireActivity().onBackPressed(); idle() }
        tap(profile.requireView(), "Edit profile")
        // The edit form shows weight in pounds and height in feet and inches, as 5'6".
        assertTrue(texts(screens.fragments.last().requireView()).containsAll(listOf("141.09", "lbs", "5'6\"")))
    }

    @Test
    fun connectedAppsListTheTrackersTheTrainerOffers() {
        val profile = openProfile()
        tap(profile.requireView(), "Connected apps")
        val apps = profile.parentFragmentManager.fragments.last() as ConnectedAppFragment
        // Only texts containing "·" are tracker rows, each offering Connect.
        assertEquals(listOf("Fitbit  ·  Connect", "Health Connect  ·  Connect"), texts(apps.requireView()).filter { "·" in it })
    }

    @Test
    fun theLegalLinksOpenTheirPagesInTheWebView() {
        val profile = openProfile()
        val shadow = shadowOf(profile.requireActivity())
        tap(profile.requireView(), "Privacy policy")
        val opened = shadow.nextStartedActivity
        assertEquals(WebviewActivity::class.java.name, opened.component!!.className)
        // The web view receives the link's title and its address as extras.
        assertEquals(listOf("Privacy policy", "https://northside-fit.example/privacy"), listOf(opened.getStringExtra("title"), opened.getStringExtra("web_url")))
    }

    @Test
    fun rateTheTrainerSubmitsOnlyOnceStarsAreGiven() {
        val profile = openProfile()
        tap(profile.requireView(), "Rate Maya Brooks")
        val rating = FragmentTrainerRatingBinding.bind(profile.parentFragmentManager.fragments.last().requireView())
        // Submit stays disabled until some stars are given.
        assertFalse(rating.btnSubmit.isEnabled)
        rating.rbRating.rating = 4f
        assertTrue(rating.btnSubmit.isEnabled)
        tap(rating.root, "Submit")
        idle()
        // The 4 stars are stored as a Long under the trainer's reviews, in a document keyed by the
        // rating user's profile id.
        assertEquals(4L, stored("staff/coach-maya/reviews/northside-fit:ava")["rating"])
    }
}
