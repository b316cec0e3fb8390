/*
 * Parses a staff record from a loosely typed map, reading snake_case keys and passing each meta
 * entry to FDStaffMeta.parse. Every field falls back to an empty value, so parse never returns
 * null.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.stringify

data class FDStaff(
    val cids: List<String>,
    val devices: List<String>,
    val email: String,
    val meta: Map<String, FDStaffMeta>,
    val name: String,
    val timeZone: String,
    val unitSystem: String
) {
    companion object {
        fun parse(any: Any?): FDStaff {
            // Input that is not a map gives a record with all strings and collections empty.
            val map = any as? Map<*, *> ?: return FDStaff(emptyList(), emptyList(), "", emptyMap(), "", "", "")
            
            val cids = (map["cids"] as? List<*>)?.mapNotNull { stringify(it) } ?: emptyList()
            val devices = (map["devices"] as? List<*>)?.mapNotNull { stringify(it) } ?: emptyList()
            val email = stringify(map["email"]) ?: ""
            
            @Suppress("UNCHECKED_CAST")
            val meta = (map["meta"] as? Map<String, *>)?.entries?.associate { 
                it.key to FDStaffMeta.parse(it.value)
            } ?: emptyMap()
            
            val name = stringify(map["name"]) ?: ""
            val timeZone = stringify(map["time_zone"]) ?: ""
            val unitSystem = stringify(map["unit_system"]) ?: ""
            
            return FDStaff(cids, devices, email, meta, name, timeZone, unitSystem)
        }
    }
}
