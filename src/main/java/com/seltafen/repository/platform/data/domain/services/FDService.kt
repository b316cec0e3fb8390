/*
 * Turns a loosely typed map, such as the field map of a stored document, into an FDService. Unlike
 * FDDropInRate.parse, it never returns null: every field has a fallback, and the nested
 * drop_in_rate is handed to FDDropInRate.parse. FDServiceRepo.parse calls this for each document
 * it receives.
 */
package com.seltafen.repository.platform.data.domain.services

import com.seltafen.repository.platform.data.common.boolify
import com.seltafen.repository.platform.data.common.floatify
import com.seltafen.repository.platform.data.common.intify
import com.seltafen.repository.platform.data.common.stringify

data class FDService(
    val archive: Boolean,
    val legacy: Boolean,
    val description: String?,
    val duration: Int,
    val facility: Boolean,
    val index: Float,
    val mode: String?,
    val refName: String?,
    val status: String?,
    val thumbnail: String?,
    val title: String,
    val trainers: List<String>,
    val locations: List<String>,
    val dropInRate: FDDropInRate?
) {

    companion object {

        fun parse(any: Any?): FDService {

            // A null or non-map input becomes an empty map, so the result is all fallbacks: flags
            // false, duration 0, title "N/A", empty lists and a null drop-in rate.
            val map = any as? Map<*, *> ?: mutableMapOf<String, Any?>()

            // A missing index becomes Float.MAX_VALUE, so an ascending sort by index puts such
            // services last. In trainers and locations, list entries that stringify to null are
            // dropped rather than failing the parse.
            return FDService(
                archive = map["archive"].boolify(false) ?: false,
                legacy = map["legacy"].boolify(false) ?: false,
                description = map["description"].stringify(null),
                duration = map["duration"].intify(null) ?: 0,
                facility = map["facility"].boolify(false) ?: false,
                index = map["index"].floatify(null) ?: Float.MAX_VALUE,
                mode = map["mode"].stringify(null),
                refName = map["ref_name"].stringify(null),
                status = map["status"].stringify(null),
                thumbnail = map["thumbnail"].stringify(null),
                title = map["title"].stringify(null) ?: "N/A",
                trainers = ((map["trainers"] as? List<*>)?.mapNotNull { it.stringify(null) }
                    ?: listOf()),
                locations = (map["locations"] as? List<*>)?.mapNotNull { it.stringify(null) }
                    ?: listOf(),
                dropInRate = FDDropInRate.parse(map["drop_in_rate"])
            )
        }
    }
}
