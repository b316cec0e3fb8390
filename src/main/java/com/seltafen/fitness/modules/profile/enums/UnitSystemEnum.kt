/*
 * IMPERIAL_UK is stored as plain imperial, while IMPERIAL_US carries the _us suffix.
 */
package com.seltafen.fitness.modules.profile.enums

/**
 * The unit systems a user can pick, as stored in unit_system.
 */
enum class UnitSystemEnum(val value: String) {
    METRIC("metric"),
    IMPERIAL_UK("imperial"),
    IMPERIAL_US("imperial_us"),
    CUSTOM("custom")
}
