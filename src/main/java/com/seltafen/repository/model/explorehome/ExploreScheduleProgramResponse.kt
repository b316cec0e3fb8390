/*
 * Response to a program scheduling request. success is always present. code, autotrial, packs,
 * except and dropin are optional and default to null when absent from the JSON.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreScheduleProgramResponse(@Json(name = "success") val success: Boolean,
                                          @Json(name = "code") val code: String? = null,
                                          @Json(name = "autotrial") val autotrial: String? = null,
                                          @Json(name = "packs") val packs: List<String>? = null,
                                          @Json(name = "except") val except: List<String>? = null,
                                          @Json(name = "dropin") val dropin: String? = null)
