/*
 * Parses a staff member's profile from a loosely typed map, handing business hours and the
 * schedule under "video_scheduling_conf" to their own parsers. Input that is not a map still
 * produces a full object by passing null to those parsers.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.stringify

data class FDStaffMeta(
    val businessHours: FDBusinessHours,
    val name: String,
    val role: String,
    val description: String?,
    val about: String?,
    val image: String?,
    val imageData: String?,
    val trainerName: String?,
    val roles: List<String>,
    val scheduleConfig: FDScheduleConfig
) {
    companion object {
        fun parse(any: Any?): FDStaffMeta {
            val map = any as? Map<*, *> ?: return FDStaffMeta(
                FDBusinessHours.parse(null), "", "", "", "", null, null, null, emptyList(), FDScheduleConfig.parse(null)
            )
            
            val businessHours = FDBusinessHours.parse(map["business_hours"])
            val name = stringify(map["name"]) ?: ""
            val role = stringify(map["role"]) ?: ""
            // Though declared nullable, description and about fall back to an empty string here
            // and in the non-map default, unlike image, imageData and trainerName, which stay null
            // when stringify gives null.
            val description = stringify(map["description"]) ?: ""
            val about = stringify(map["about"]) ?: ""
            val image = stringify(map["image"])
            val imageData = stringify(map["image_data"])
            val trainerName = stringify(map["trainer_name"])
            
            val roles = (map["roles"] as? List<*>)?.mapNotNull { stringify(it) } ?: emptyList()
            val scheduleConfig = FDScheduleConfig.parse(map["video_scheduling_conf"])
            
            return FDStaffMeta(businessHours, name, role, description, about, image, imageData, trainerName, roles, scheduleConfig)
        }
    }
}
