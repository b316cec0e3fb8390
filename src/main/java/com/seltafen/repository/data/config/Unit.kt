package com.seltafen.repository.data.config

/**
 * A unit of a measurement type in one unit system: its notation and its factor from the metric
 * value (1.0 for the metric unit itself).
 */
data class Unit(
    var conversion: Double? = null,
    var unit: String? = null
)
