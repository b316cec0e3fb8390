package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.util.FitnessTracker

/** A fitness tracker the user can connect, under its shown name. */
data class ConnectedAppCell(
    val type: FitnessTracker,
    val name: String,
    var isConnected: Boolean
) : Cell
