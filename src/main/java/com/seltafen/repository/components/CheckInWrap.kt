/*
 * Wraps a stored check-in and exposes each of its measurements as an editable Measurement. A
 * Measurement holds only its key and reads or writes the check-in's map on every access. Edits
 * therefore land in the same CheckIn that toDataObject returns.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.CheckIn
import org.json.JSONObject

class CheckInWrap(override val id: String, override val remotePath: String, val checkIn: CheckIn) : Wrap {

    /** One measurement of the check-in, in server units; a new value is kept in the check-in. */
    inner class Measurement(val key: String) {
        var value: Double?
            get() = checkIn.measurements?.get(key)
            set(value) {
                // When the check-in has no measurement map, the write is dropped.
                checkIn.measurements?.put(key, value)
            }
    }

    /**
     * One Measurement per key, in the map's key order; the list is empty when there are no
     * measurements.
     */
    val measurements: List<Measurement>
        get() = checkIn.measurements?.keys?.map { Measurement(it) }.orEmpty()

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = checkIn
}
