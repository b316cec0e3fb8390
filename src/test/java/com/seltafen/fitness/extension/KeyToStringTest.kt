package com.seltafen.fitness.extension

import android.os.Looper
import com.seltafen.fitness.R
import com.seltafen.repository.core.TrainerRepository
import com.google.firebase.firestore.FirebaseFirestore
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class KeyToStringTest {

    @Test
    fun trainerWordingComesFirstThenAppStringsThenTheKey() {
        val context = RuntimeEnvironment.getApplication()
        TrainerRepository.removeAllObservers()
        FirebaseFirestore.getInstance().document("companies/northside-fit").set(
            mapOf("app_config" to mapOf("strings_config" to mapOf("errorTitle" to "Hold on, %s"))),
            SetOptions.merge()
        )
        TrainerRepository.current!!.observeForever { }
        shadowOf(Looper.getMainLooper()).idle()

        assertEquals("Hold on, Ava", context.keyToString("errorTitle", R.string.errorTitle, "Ava"))
        assertEquals("Oops! Something went wrong.", context.keyToString("txt_error_oops_went_wrong"))
        assertEquals("Cancel", keyToString(context, "unknownKey", R.string.cancel))
        assertEquals("unknownKey", keyToString(null, "unknownKey"))
    }
}
