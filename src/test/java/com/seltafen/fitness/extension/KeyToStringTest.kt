/*
 * Checks the order in which keyToString resolves wording. A string from the trainer's app config
 * comes first, formatted with its arguments; then an app string resource; then the key itself.
 */
package com.seltafen.fitness.extension

import com.seltafen.fitness.AppTestBase
import com.seltafen.fitness.R
import com.seltafen.repository.core.TrainerRepository
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class KeyToStringTest : AppTestBase() {

    @Test
    fun trainerWordingComesFirstThenAppStringsThenTheKey() {
        val context = app
        store.document("companies/northside-fit").set(
            mapOf("app_config" to mapOf("strings_config" to mapOf("errorTitle" to "Hold on, %s"))),
            SetOptions.merge()
        )
        // An empty observer activates the trainer stream so that the config gets loaded.
        TrainerRepository.current!!.observeForever { }
        idle()

        // The config's "Hold on, %s" is formatted with the argument passed.
        assertEquals("Hold on, Ava", context.keyToString("errorTitle", R.string.errorTitle, "Ava"))
        assertEquals("Oops! Something went wrong.", context.keyToString("txt_error_oops_went_wrong"))
        // An unknown key falls back to the resource id given.
        assertEquals("Cancel", keyToString(context, "unknownKey", R.string.cancel))
        // With no context the key comes back unchanged.
        assertEquals("unknownKey", keyToString(null, "unknownKey"))
    }
}
