/*
 * A one-value enum whose sole source kind is MEASUREABLES.
 */
package com.seltafen.fitness.modules.profile.utils

/**
 * What the measurement targets list is built from.
 */
enum class TrackMeasurementDataSource {
    MEASUREABLES
}
