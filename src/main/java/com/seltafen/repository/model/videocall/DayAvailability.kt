/*
 * Models one availability slot read by Moshi from JSON, holding start and end time strings, slot
 * length, status and optional service and location ids. Calling localize fills day, dayId and
 * dayTime from the start time. The two Calendar getters parse the start and end times. Each getter
 * first rewrites a trailing "Z" to "-0000" so the "Z" offset pattern can read it.
 */
package com.seltafen.repository.model.videocall

import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.helper.dayId
import com.google.firebase.Timestamp
import com.squareup.moshi.Json
import java.util.Calendar
import java.util.TimeZone

data class DayAvailability(@Json(name = "time") var time: String,
                           @Json(name = "end_time") var end_time: String,
                           @Json(name = "slot_duration") val slot_duration: Int,
                           @Json(name = "status") val status: String,
                           @Json(name = "service") val serviceId: String?,
                           @Json(name = "location") val locationId: String?) {

  //Entire day id display
  var day: String? = null

  var dayId: String? = null
  var dayTime: String? = null

  /**
   * Until this runs, day, dayId and dayTime stay null. dayTime is always formatted in UTC, while
   * day uses the helper's default zone.
   */
  suspend fun localize() {
    val time = time.replace("Z$".toRegex(), "-0000")
    val date = DateHelper.getUTCDate(time, "yyyy-MM-dd'T'HH:mm:ss.SSSZ")
    val calendar = Calendar.getInstance()
    calendar.time = date
    day = DateHelper.format(date, "dd MMM yyyy EEEE")
    dayId = date.dayId()
    dayTime = DateHelper.format(date, "yyyyMMddHHmm", TimeZone.getTimeZone("UTC"))
  }

  fun getAvailabilityDateCal(): Calendar {
    // This writes the rewritten value back to the field. Repeat calls leave it unchanged, because
    // "-0000" no longer ends in "Z".
    time = time.replace("Z$".toRegex(), "-0000")
    val timeStamp = Timestamp(DateHelper.getDate(time, "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
    return Calendar
        .getInstance()
        .apply { this.time = timeStamp.toDate() }
  }

  fun getAvailabilityEndDateCal(): Calendar {
    end_time = end_time.replace("Z$".toRegex(), "-0000")
    val timeStamp = Timestamp(DateHelper.getDate(end_time, "yyyy-MM-dd'T'HH:mm:ss.SSSZ"))
    return Calendar
        .getInstance()
        .apply { this.time = timeStamp.toDate() }
  }

}
