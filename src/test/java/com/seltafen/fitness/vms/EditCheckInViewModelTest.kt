/*
 * Checks editing a stored check-in. The company's check-in questions and a check-in with answers,
 * a weight and a front photo are stored. The view model loads the questions, one answer is
 * changed, and update is given a new side photo file plus a map naming the front photo. The test
 * then polls for the update result and checks the stored answers, the photo map, the uploaded side
 * photo and the measurements aggregate.
 */
package com.seltafen.fitness.vms

import com.seltafen.fitness.AppTestBase
import android.graphics.Bitmap
import com.seltafen.fitness.modules.profile.onboarding.AnswerCell
import com.seltafen.repository.components.PhotoDataWrap
import com.seltafen.repository.platform.data.domain.checkin.FDCheckIn
import com.seltafen.repository.platform.data.domain.checkin.FDCheckInWrap
import com.google.firebase.storage.FirebaseStorage
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class EditCheckInViewModelTest : AppTestBase() {

    private val user = "user_profiles/northside-fit:ava"

    @Test
    fun anEditedCheckInStoresItsNewAnswerAndPhotoAndUploadsThePhoto() {
        store.document("companies/northside-fit/questionnaire/checkin").set(
            mapOf("questions" to listOf(
                mapOf("id" to "q1", "text" to "How was your week?", "type" to "free_text", "visible" to true),
                mapOf("id" to "q2", "text" to "Any pain?", "type" to "free_text", "visible" to true)
            ))
        )
        val checkIn = store.document("$user/checkins/chk-1")
        checkIn.set(mapOf(
            "date" to "20240105", "tag" to "20240105", "measurements" to mapOf("weight" to 70.0),
            "answers" to mapOf("q1" to listOf("Fine"), "q2" to listOf("No")),
            "photos" to mapOf("front" to mapOf("completed" to true, "identifier" to "p1.png", "image_data" to "old"))
        ))
        loadUser(trainer = true)

        val wrap = FDCheckInWrap("chk-1", checkIn.path, FDCheckIn.make(checkIn.get().result.data))
        val viewModel = koin.get<EditCheckInViewModel>()
        // Both LiveData are observed forever so they stay active without a lifecycle owner.
        viewModel.updateCheckInLiveData.observeForever {}
        viewModel.checkInQuestions(wrap).observeForever {}
        idle()
        // Cells follow the stored question order, so index 1 is the second question, answered No.
        assertEquals("No", viewModel.getQuestionCell(1)!!.answer!!.answers.single())
        // The first question's cell is copied with a new answer and handed back to the view model.
        viewModel.updateQuestion(viewModel.getQuestionCell(0)!!.copy(answer = AnswerCell("q1", listOf("Strong"))))
        viewModel.setPhotos(wrap.checkIn.photos!!.poseMap!!.map { (pose, data) -> PhotoDataWrap(data, pose, "p1.png", 0.7f) }, "p2")

        // A 4×4 PNG written to the cache directory gives update a real file to upload.
        val side = File(app.cacheDir, "side.png").apply {
            outputStream().use { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }
        }
        viewModel.update(wrap, hashMapOf("side" to Pair(side.absolutePath, "p2.png")), hashMapOf("front" to Pair("https://x/front_p1", "front_p1")))
        // Polls for 50 rounds, sleeping 100 ms of real time only while no result has arrived, and
        // runs looper work each round.
        repeat(50) {
            if (viewModel.updateCheckInLiveData.value == null) Thread.sleep(100)
            idle()
        }

        assertEquals(wrap, viewModel.updateCheckInLiveData.value!!.data())
        val stored = checkIn.get().result.data!!
        assertEquals(mapOf("q1" to listOf("Strong"), "q2" to listOf("No")), stored["answers"])
        val photos = stored["photos"] as Map<*, *>
        // The front entry is gone from the stored photos, while side is stored with its new
        // identifier.
        assertEquals(null, photos["front"])
        assertEquals("p2.png", (photos["side"] as Map<*, *>)["identifier"])
        // The upload must exist under the original folder as the pose joined to the new key,
        // side_p2.
        assertTrue(FirebaseStorage.getInstance().getReference("$user/checkins/original/side_p2").downloadUrl.isSuccessful)
        // The check-in's measurements are copied into the aggregate document under the check-in's
        // date key.
        assertEquals(mapOf("weight" to 70.0), store.document("$user/aggregate/measurements").get().result.data!!["20240105"])
    }
}
