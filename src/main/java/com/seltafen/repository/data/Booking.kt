/*
 * Firestore booking record with helpers for its kind, start and mode. isServiceBooking needs a
 * non-blank service that is not intro and does not start with vidcall: a service of yoga1 counts,
 * vidcall30 does not. fromDate prefers the Firestore timestamp and falls back to startTs. A
 * booking is virtual only when mode equals the online group class mode value.
 */
package com.seltafen.repository.data

import com.seltafen.fitness.support.common.Model
import com.google.firebase.Timestamp
import java.io.Serializable
import java.util.Date

/**
 * A booking of a one-to-one session, a service or a group class instance (provider
 * "group-classes"). time is its start; duration is in minutes.
 */
data class Booking(
    var time: Timestamp? = null,
    var startTs: Long? = null,
    var duration: Int? = null,
    var status: String? = null,
    var provider: String? = null,
    var service: String? = null,
    var trainer_id: String? = null,
    var classId: String? = null,
    var instanceId: String? = null,
    var title: String? = null,
    var mode: String? = null,
    var location_offline: String? = null,
    var location_online: String? = null,
    var url: String? = null,
    var custom_link: String? = null,
    var recurring: Boolean? = null,
    var isDeleted: Boolean = false,
    var trainerTime: Boolean = false,
    var clientTime: Boolean = false
) : Model(), Serializable {

    // A booking of one of the trainer's services, as opposed to an intro or video call.
    val isServiceBooking: Boolean
        get() = !service.isNullOrBlank() && service != "intro" && service?.startsWith("vidcall") != true

    /**
     * A null recurring counts as not recurring.
     */
    fun isRecurring(): Boolean = recurring == true

    /** The session's start: its timestamp, else [startTs] in epoch milliseconds. */
    val fromDate: Date?
        get() = time?.toDate() ?: startTs?.let { Date(it) }

    /** Held online rather than at a location. */
    fun isVirtual(): Boolean = mode == GCMode.ONLINE.value
}
