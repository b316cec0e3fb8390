/*
 * Lists the unit systems, each paired with the string stored for it.
 */
package com.seltafen.repository.components

/**
 * unitName is the stored name of the system, as in the user's unitSystem.
 */
enum class UnitSystem(val unitName: String) {
    METRIC("metric"),
    IMPERIAL("imperial"),
    IMPERIAL_US("imperial_us"),
    CUSTOM("custom")
}
