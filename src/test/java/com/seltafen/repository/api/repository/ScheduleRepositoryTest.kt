/*
 * Calls the schedule repository with the signed-in user's id token. It fetches catalog items by
 * id, schedules a program into the active plan from today, is refused for an unknown program, and
 * exits the program again. The plan is found through the profile's aplan field, and its wom map
 * holds each program's day ranges.
 */
package com.seltafen.repository.api.repository

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.model.explorehome.ExploreCatalogByIdRequest
import com.seltafen.repository.model.explorehome.ExploreExitProgramRequest
import com.seltafen.repository.model.explorehome.ExploreScheduleProgramRequest
import com.google.firebase.auth.FirebaseAuth
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class ScheduleRepositoryTest : AppTestBase() {

    @Test
    fun aCatalogProgramIsScheduledIntoTheActivePlanAndLeftFromToday() = runBlocking {
        val repository = koin.get<ScheduleRepository>()
        val user = FirebaseAuth.getInstance().currentUser!!
        val token = user.getIdToken(false).result.token!!

        val catalog = repository.getCatalogByIds(token, ExploreCatalogByIdRequest("northside-fit",
            schedules = listOf("strength-foundations", "gone"), challenges = listOf("spring-strength"))).await().body()!!
        // The unknown id gone is left out of the result rather than failing the call.
        assertEquals(listOf("Strength Foundations"), catalog.schedules.map { it.title })
        assertEquals(listOf(12), catalog.challenges.map { it.target?.get("workouts") })

        val today = SimpleDateFormat("yyyyMMdd", Locale.US).format(Date())
        val scheduled = repository.scheduleProgram(token, ExploreScheduleProgramRequest("northside-fit", "strength-foundations", start = today)).await()
        assertTrue(scheduled.body()!!.success)
        val plan = "user_profiles/${user.uid}/plans/${stored("user_profiles/${user.uid}")["aplan"]}"
        // A lambda, so each call reads the plan again and sees the effect of later requests.
        val ranges = { (stored(plan)["wom"] as Map<*, *>)["strength-foundations"] as List<*> }
        // Scheduling adds a single range for the program, with d of 14.
        assertEquals(14, ((ranges().single() as Map<*, *>)["d"] as Number).toInt())
        // An unknown program is answered with HTTP 404.
        assertEquals(404, repository.scheduleProgram(token, ExploreScheduleProgramRequest("northside-fit", "gone")).await().code())

        assertTrue(repository.exitProgram(token, ExploreExitProgramRequest(plan.substringAfterLast("/"), "schedules")).await().body()!!.success)
        // After exit the program's range list is empty rather than removed.
        assertEquals(emptyList<Any>(), ranges())
    }
}
