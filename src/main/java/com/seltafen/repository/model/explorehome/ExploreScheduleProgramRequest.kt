/*
 * Request body for scheduling a program. Only cid and oid are required, and the other fields
 * default to null when not given. proceed is declared var, so it can be changed after the request
 * is built.
 */
package com.seltafen.repository.model.explorehome

import com.squareup.moshi.Json

data class ExploreScheduleProgramRequest(@Json(name = "cid") val cid: String,
                                         @Json(name = "oid") val oid: String,
                                         @Json(name = "start") val start: String? = null,
                                         @Json(name = "type") val type: String? = null,
                                         @Json(name = "today") val today: Int? = null,
                                         @Json(name = "pre") val pre: Boolean? = null,
                                         @Json(name = "offset") val offset: Int? = null,
                                         @Json(name = "slot") val slot: String? = null,
                                         @Json(name = "proceed") var proceed: Boolean? = null,)
