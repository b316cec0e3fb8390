/*
 * Reply holding a meal program, read from the JSON key program into mealProgram.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreMealScheduleResponse(
    @Json(name = "success") val success: Boolean,
    @Json(name = "program") val mealProgram: ExploreMealSchedule,
)
