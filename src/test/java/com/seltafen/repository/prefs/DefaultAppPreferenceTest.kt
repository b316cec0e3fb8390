/*
 * Checks that DefaultAppPreference persists settings, so that a fresh instance on the same
 * application reads them back, and checks what unset keys return.
 */
package com.seltafen.repository.prefs

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DefaultAppPreferenceTest {

    /**
     * Every call builds a new instance, so reading through it shows what was persisted rather than
     * what an instance held.
     */
    private fun newPrefs(): AppPreference = DefaultAppPreference.newInstance(RuntimeEnvironment.getApplication())

    @Test
    fun settingsSurviveANewInstance() {
        val prefs = newPrefs()
        prefs.selectedGroupChat = "group-1"
        prefs.userUnReadCount = 3
        // Incremented twice by read and write, so the reopened value is 2.
        prefs.woWearableDialogCounter += 1
        prefs.woWearableDialogCounter += 1
        prefs.last_tracker_sync_time = "2024-01-02 10:00:00"
        prefs.isAudioRecordingPermissionAsked = true
        prefs.bgMusic = false
        prefs.videoMute = true
        prefs.prepTime = false

        val reopened = newPrefs()
        assertEquals("group-1", reopened.selectedGroupChat)
        assertEquals(3L, reopened.userUnReadCount)
        assertEquals(2, reopened.woWearableDialogCounter)
        assertEquals("2024-01-02 10:00:00", reopened.last_tracker_sync_time)
        assertTrue(reopened.isAudioRecordingPermissionAsked)
        assertFalse(reopened.isWriteExternalStoragePermissionAsked)
        assertFalse(reopened.bgMusic)
        assertEquals(true, reopened.videoMute)
        assertEquals(false, reopened.prepTime)
    }

    @Test
    fun idsComeFromTheSignedInUserAndUnsetValuesReadAsDefaults() {
        // The uid is supplied as a system property only around construction and cleared in
        // finally, so other tests don't inherit it.
        System.setProperty("backend.user.uid", "gym-1:sam")
        val prefs = try {
            newPrefs().also { assertEquals("gym-1:sam", it.userId) }
        } finally {
            System.clearProperty("backend.user.uid")
        }
        // The trainer id is the part of the uid before the colon.
        assertEquals("gym-1", prefs.trainerId)
        assertEquals("", prefs.last_tracker_sync_time)
        assertTrue(prefs.showVideo)
        assertNull(prefs.advanceMode)
        assertNull(prefs.trainerThemeConfig)

        // Setting null after true removes the stored flag, so a new instance reads null again.
        prefs.advanceMode = true
        prefs.advanceMode = null
        assertNull(newPrefs().advanceMode)

        // A raw JSON string written under appThemeConfig is parsed into a map by the next
        // instance.
        prefs.sharedPrefs.edit().putString("appThemeConfig", """{"colors":{"primary":"FF0000"}}""").apply()
        assertEquals(mapOf("primary" to "FF0000"), newPrefs().appThemeConfig?.get("colors"))
    }
}
