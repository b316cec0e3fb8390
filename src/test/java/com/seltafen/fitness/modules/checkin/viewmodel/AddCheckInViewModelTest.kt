/*
 * Adds a check-in through the view model with a weight, a questionnaire answer and a photo, after
 * first proving an empty submit is rejected. The profile, trainer config and questionnaire are
 * seeded before the user loads. Three LiveData are observed so their data arrives. The weight cell
 * held by the LiveData is edited in place. The question cell is replaced with an answered copy. A
 * small PNG is written to the cache directory to serve as the front photo.
 */
package com.seltafen.fitness.modules.checkin.viewmodel

import com.seltafen.fitness.AppTestBase
import android.graphics.Bitmap
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.fitness.ui.genericCells.UserInputCell
import com.google.firebase.firestore.SetOptions
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class AddCheckInViewModelTest : AppTestBase() {

    private val user = "user_profiles/northside-fit:ava"

    @Test
    fun aCheckInWithAMeasurementAnAnswerAndAPhotoIsStored() {
        store.document(user).set(
            mapOf("measurements" to mapOf("weight" to mapOf("tracking" to true, "priority" to 1))), SetOptions.merge()
        )
        store.document("companies/northside-fit").set(
            mapOf("checkin_config" to mapOf("measurements" to mapOf("weight" to mapOf("optional" to true)))), SetOptions.merge()
        )
        store.document("companies/northside-fit/questionnaire/checkin").set(
            mapOf("questions" to listOf(mapOf("id" to "q1", "text" to "How was your week?", "type" to "free_text", "visible" to true)))
        )
        loadUser(trainer = true)

        val viewModel = koin.get<AddCheckInViewModel>()
        viewModel.measurementLiveData.observeForever {}
        viewModel.addCheckInLiveData.observeForever {}
        viewModel.checkInQuestions().observeForever {}
        idle()

        viewModel.addCheckIn("20240101", hashMapOf(), "empty")
        idle()
        // With nothing filled in, the error message must contain "at least", matched
        // case-insensitively.
        assertTrue(viewModel.addCheckInLiveData.value!!.error!!.message!!.contains("at least", true))

        (viewModel.measurementLiveData.value!!.first { it is UserInputCell && it.firestoreKey == "weight" } as UserInputCell).value = "71.5"
        val question = viewModel.getQuestionCell(0)!!
        viewModel.updateQuestion(question.copy(answer = AnswerCell("q1", listOf("Strong"))))
        val photo = File(app.cacheDir, "front.png").apply {
            // A 4 by 4 bitmap keeps the file tiny while still being a valid PNG.
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        viewModel.addCheckIn("20240101", hashMapOf("front" to photo.absolutePath), "chk1")
        idle()

        assertEquals(true, viewModel.isValidated().value)
        // Any "checkin-start" document in the collection is skipped, so the new check-in must be
        // the single other one.
        val stored = store.collection("$user/checkins").get().result.documents.single { it.id != "checkin-start" }.data!!
        // The text "71.5" entered in the cell is stored as the number 71.5.
        assertEquals(mapOf("weight" to 71.5), stored["measurements"])
        assertEquals(mapOf("q1" to listOf("Strong")), stored["answers"])
        assertEquals("20240101", stored["tag"])
        // The photo is stored under its key, "front", with non-empty image data.
        assertTrue(((stored["photos"] as Map<*, *>)["front"] as Map<*, *>)["image_data"].toString().isNotEmpty())
    }
}
