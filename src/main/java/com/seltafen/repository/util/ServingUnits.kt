/*
 * Recognises the serving ids that are standard weights or volumes and uses that to type a logged
 * food item. A standard id with a positive serving size is logged by serving size; anything else
 * keeps the type that was selected. Ids are trimmed before lookup, but case must match.
 */
package com.seltafen.repository.util

import com.seltafen.repository.data.ConsumptionType

/*
 * Serving ids that are plain weights or volumes. Each maps to its unit notation and whether it is
 * imperial, in which case amounts are converted through the imperial (or, for "_us", US) table.
 */
private val standardUnits = linkedMapOf(
    "g" to Pair("g", false),
    "ml" to Pair("ml", false),
    "oz" to Pair("oz", true),
    "fl_oz" to Pair("fl oz", true),
    "oz_us" to Pair("oz", true),
    "fl_oz_us" to Pair("fl oz (US)", true)
)

/**
 * Keys come out in insertion order, because the map is a linkedMapOf: g, ml, oz, fl_oz, oz_us,
 * fl_oz_us.
 */
fun getStandardUnitList(): List<String> = standardUnits.keys.toList()

/**
 * The unit notation of a standard serving id and whether it is imperial, or null for any other
 * serving.
 */
fun validateStandardUnits(servingId: String): Pair<String, Boolean>? = standardUnits[servingId.trim()]

// True when the serving is a standard unit and a serving size is known to measure it against
fun hasMealStandardUnitType(servingId: String?, servingSize: Double?): Boolean =
    servingId != null && validateStandardUnits(servingId) != null && (servingSize ?: 0.0) > 0.0

/**
 * Items served in a standard unit are logged by serving size; other items keep their type.
 */
fun transformServingSize(servingId: String?, servingSize: Double?, selectedType: String?): String? =
    if (hasMealStandardUnitType(servingId, servingSize)) ConsumptionType.SERVING_SIZE.value else selectedType
