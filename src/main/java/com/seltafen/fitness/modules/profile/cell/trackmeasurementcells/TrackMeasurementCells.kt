package com.seltafen.fitness.modules.profile.cell.trackmeasurementcells

import com.seltafen.fitness.ui.cell.Cell

/**
 * One measurement the user may track, in the order of its priority; a mandatory one can't be
 * switched off.
 */
data class TrackMeasurementItemCell(
    val title: String,
    var trackStatus: Boolean,
    val priority: Long?,
    val target: Double?,
    val firestoreKey: String,
    val optional: Boolean,
    val userEnabled: Boolean,
    val isMandatory: Boolean
) : Cell

/**
 * The save row under a list of tracked measurements or logged sets.
 */
data class SaveTracksCell(val isDeleting: Boolean = false) : Cell
