/*
 * Drives the water use cases from koin against the user's stored water data. Adding and removing
 * logs must change the returned and stored day total. Editing a log by id must keep its time and
 * leave other days untouched. The profile's water defaults are written once by the initial call
 * and afterwards only by the explicit update use cases.
 */
package com.seltafen.fitness.modules.home.userCases

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.prefs.AppPreference
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class WaterUseCasesTest : AppTestBase() {

    private val day = "20240510"

    /**
     * Read on every use from AppPreference.userId, which is the id the stored paths and log
     * lookups below are built from.
     */
    private val user get() = koin.get<AppPreference>().userId

    @Test
    fun addingAndRemovingWaterChangesTheDayTotal() = runBlocking {
        val add = koin.get<AddWaterUseCase>()
        add(day, 250.0)
        // 250 followed by 500 on the same day returns a day total of 750.0.
        assertEquals(750.0, add(day, 500.0), 0.0)
        val logs = koin.get<RemoteUpdateWaterUseCase>().getLogs(user, day)
        assertEquals(listOf(250.0, 500.0), logs.map { it.volume })

        // Removing the first log, the 250 one, leaves 500.0. That value is both returned and
        // stored as the day's total in the water aggregate.
        assertEquals(500.0, koin.get<RemoveWaterUseCase>()(day, logs.first().id), 0.0)
        assertEquals(500.0, (stored("user_profiles/$user/aggregate/water")!![day] as Map<*, *>)["total"])
    }

    @Test
    fun changingALogKeepsItsTimeAndOtherDaysAlone() = runBlocking {
        val add = koin.get<AddWaterUseCase>()
        add("20240509", 300.0)
        // The explicit time of 1,000 ms lets the edit below be checked to keep the log's
        // timestamp.
        add(day, 250.0, time = 1_000L)
        val log = koin.get<RemoteUpdateWaterUseCase>().getLogs(user, day).single()
        // Passing logId replaces that log's volume, so the total is 400.0 rather than 650.0.
        assertEquals(400.0, add(day, 400.0, logId = log.id), 0.0)
        assertEquals(listOf(WaterLog(log.id, 400.0, 1_000L)), koin.get<RemoteUpdateWaterUseCase>().getLogs(user, day))
        assertEquals(300.0, koin.get<RemoteUpdateWaterUseCase>().getLogs(user, "20240509").single().volume, 0.0)
        // A zero volume makes the call throw, so runCatching reports failure.
        assertEquals(false, runCatching { add(day, 0.0) }.isSuccess)
    }

    @Test
    fun waterSettingsGoOnTheProfileOnceAndThenByChoice() = runBlocking {
        val initial = koin.get<InitialWaterUpdateUseCase>()
        initial(null, 2000.0)
        // The first call, with no existing defaults, stores 2000.0. This call is given an existing
        // map, so the 9000.0 is not written, as the 2000.0 read below shows.
        initial(mapOf("volume" to 1.0), 9000.0)
        // The default glass size goes into defaultWater.glass next to the volume.
        koin.get<UpdateDefaultVolumeUseCase>()(330.0)
        val water = { ((stored("user_profiles/$user")!!["defaults"] as Map<*, *>)["defaultWater"] as Map<*, *>) }
        assertEquals(mapOf("glass" to 330.0, "volume" to 2000.0), water())
        koin.get<UpdateWaterTotalUseCase>()(2500.0)
        assertEquals(2500.0, water()["volume"])
        // A negative total throws, so getOrNull yields null.
        assertNull(runCatching { koin.get<UpdateWaterTotalUseCase>()(-1.0) }.getOrNull())
    }
}
