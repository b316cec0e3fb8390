/*
 * Seeds a questionnaire of three questions and a stored answer to the first, then fetches the
 * onboarding list as a trainer-loaded user. The test checks the types the questions map to. It
 * checks that the list starts at the first unanswered question and that stored answers are read
 * back. Finally it saves a new answer and marks onboarding complete, checking both on the profile
 * document.
 */
package com.seltafen.fitness.modules.profile.onboarding.viewmodel

import com.seltafen.fitness.AppTestBase
import com.google.firebase.firestore.SetOptions
import org.junit.Assert.assertEquals
import org.junit.Test

class OnBoardingViewModelTest : AppTestBase() {

    private val user = "user_profiles/northside-fit:ava"

    @Test
    fun onboardingResumesAtTheFirstOpenQuestionAndStoresAnswersAndCompletion() {
        // A merge write keeps the rest of the seeded profile while marking the goal question as
        // already answered.
        store.document(user).set(mapOf("onboarding_response" to mapOf("goal" to listOf("Lose fat"))), SetOptions.merge())
        store.document("companies/northside-fit/questionnaire/onboarding").set(
            mapOf(
                "questions" to listOf(
                    mapOf("id" to "goal", "text" to "Your goal?", "type" to "single_select", "options" to listOf("Lose fat", "Gain muscle")),
                    mapOf("id" to "days", "text" to "Days a week?", "type" to "scale", "step" to 7),
                    mapOf("id" to "activity", "text" to "How active are you?", "type" to "single_select", "sub_type" to "bmr_activity")
                )
            )
        )
        loadUser(trainer = true)

        val viewModel = koin.get<OnBoardingViewModel>()
        viewModel.onBoardingList.observeForever {}
        viewModel.fetchBoardingList()
        idle()

        val list = viewModel.onBoardingList.value!!.data()!!
        // The question with sub_type bmr_activity comes back with type bmr; the others keep their
        // type.
        assertEquals(listOf("single_select", "scale", "bmr"), list.onBoardingResourceDataList.map { it.type })
        // The goal at index 0 already has an answer, so the list resumes at index 1, the days
        // question.
        assertEquals(1, list.startPos)
        // Tile 0 carries the answer stored on the profile for goal.
        assertEquals(listOf("Lose fat"), viewModel.getTileData(0).valueList)

        // Answers are stored under onboarding_response, keyed by question id.
        viewModel.saveOnboardingValuesToFirestore("days", listOf("4"))
        viewModel.updateOnBoardingComplete(false)
        idle()

        val stored = store.document(user).get().result.data!!
        assertEquals(listOf("4"), (stored["onboarding_response"] as Map<*, *>)["days"])
        // After updateOnBoardingComplete(false) and idle, the profile holds isOnboardingComplete
        // true.
        assertEquals(true, stored["isOnboardingComplete"])
        // The days answer saved above is read back for the second question.
        assertEquals(listOf("4"), viewModel.getStoredAnswer(list.onBoardingResourceDataList[1]))
    }
}
