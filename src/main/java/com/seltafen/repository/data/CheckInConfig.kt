/*
 * Firestore check-in settings: measurement and pose maps, photo options, due, overdue and
 * frequency counts, trainer notification and optional specific days. Each PropertyName pair on
 * getter and setter maps a snake_case stored key to its Kotlin name, so a property can be renamed
 * without changing the stored key.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.firestore.PropertyName
import java.io.Serializable

data class CheckInConfig(
    var measurements: HashMap<String, Measurements>? = null,
    var poses: HashMap<String, Any?>? = null,
    var photos: Photo? = null,
    @get:PropertyName("checkin_due_count") @set:PropertyName("checkin_due_count")
    var checkInDueCount: Int? = null,
    @get:PropertyName("checkin_frequency") @set:PropertyName("checkin_frequency")
    var checkInFrequency: Int? = null,
    @get:PropertyName("checkin_overdue_count") @set:PropertyName("checkin_overdue_count")
    var checkInOverDueCount: Int? = null,
    @get:PropertyName("notify_trainer") @set:PropertyName("notify_trainer")
    var notifyTrainer: Boolean? = null,
    @get:PropertyName("specific_day") @set:PropertyName("specific_day")
    var enableSpecificDayCheckIn: Boolean? = null,
    @get:PropertyName("specific_days") @set:PropertyName("specific_days")
    var specificDayCheckins: List<String>? = null
) : Model(), Serializable
