/*
 * Wraps a stored booking and answers what lists ask of it: whether it is held in person, shown,
 * cancelled or over. Each check reads the Booking at call time. isPast also reads the clock, so
 * its answer changes as time passes.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.Booking
import com.seltafen.repository.data.BookingStatus
import com.seltafen.repository.data.GCMode
import org.json.JSONObject
import java.io.Serializable

class BookingWrap(override val id: String, override val remotePath: String, val booking: Booking) : Wrap, Serializable {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = booking

    // Held at a location rather than online.
    fun isOffline(): Boolean = booking.mode == GCMode.OFFLINE.value

    /** Not deleted, so listed for the user. */
    fun isShow(): Boolean = !booking.isDeleted

    /**
     * True only for the cancelled status value; any other status, or null, gives false.
     */
    val cancelledByUser: Boolean
        get() = booking.status == BookingStatus.CANCELLED.value

    /** Its end, the start plus its duration in minutes, has passed. */
    fun isPast(): Boolean = booking.fromDate?.let {
        // Example: a 10:00 start with a 45-minute duration counts as past from 10:45. A null
        // duration counts as zero, and a null start is never past.
        it.time + (booking.duration ?: 0) * 60_000L < System.currentTimeMillis()
    } ?: false
}
