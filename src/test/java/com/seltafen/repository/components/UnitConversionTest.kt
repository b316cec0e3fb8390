/*
 * Checks that unit conversion follows a unit config written to the store and the current user's
 * unit system. The config is loaded first. Each user() call then swaps the profile, so the same
 * extension functions are read under imperial, custom and metric settings.
 */
package com.seltafen.repository.components

import com.seltafen.fitness.AppTestBase
import com.seltafen.repository.core.ConfigRepository
import com.seltafen.repository.core.UserRepository
import org.junit.Assert.assertEquals
import org.junit.Test

/** Values are stored metric and shown in the user's unit system, as the unit config converts them. */
class UnitConversionTest : AppTestBase() {

    /**
     * Writes the profile for this id with the given fields, then reloads the current user and lets
     * pending work finish, so later conversions see the new system.
     */
    private fun user(vararg fields: Pair<String, Any>) {
        store.document("user_profiles/northside-fit:ava").set(mapOf("uid" to "ava", *fields))
        UserRepository.getCurrent()
        idle()
    }

    @Test
    fun valuesConvertBetweenTheServerUnitAndTheUsersSystem() {
        store.document("config/unitConfig").set(mapOf(
            "meal_weight" to mapOf(
                "metric" to mapOf("conversion" to 1.0, "unit" to "g"),
                "imperial" to mapOf("conversion" to 0.035, "unit" to "oz")
            ),
            "height" to mapOf(
                "metric" to mapOf("conversion" to 1.0, "unit" to "cm"),
                "imperial" to mapOf("conversion" to 0.0328, "unit" to "ft")
            )
        ))
        ConfigRepository.removeListObserver() // an earlier test's app left it listening to that app's store
        ConfigRepository.getUnitConfig()
        idle()

        // Under imperial, 100 g times 0.035 gives 3.5 oz, and serverUnit divides 3.5 by 0.035 to
        // get back 100.
        user("unit_system" to "imperial")
        assertEquals(3.5, 100.0.localUnit("g"), 1e-9)
        assertEquals(100.0, 3.5.serverUnit("oz"), 1e-9)
        assertEquals("oz", "g".localUnit())
        assertEquals("Imperial", UserRepository.getCurrentUser()?.unitSystemName)

        // A custom system converts only the keys listed in unit_details. Meal weight stays metric
        // at 100, while height becomes 180 × 0.0328 = 5.904.
        user("unit_system" to "custom", "unit_details" to mapOf("height" to "imperial"))
        assertEquals(100.0, 100.0.localUnit("g"), 1e-9)
        assertEquals(5.904, 180.0.localUnit("height"), 1e-9)

        user("unit_system" to "metric")
        assertEquals(180.0, 180.0.localUnit("height"), 1e-9)
        assertEquals(42.0, 42.0.convertFromMetric("", "imperial"), 0.0)
        // Food unit text maps to a config key, and blank text maps to none.
        assertEquals("meal_volume", mapFoodTypes("fl oz"))
        assertEquals("none", mapFoodTypes(" "))
    }
}
