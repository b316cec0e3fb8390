package com.seltafen.fitness.modules.home.cell.homeActivity

import com.google.firebase.Timestamp
import com.seltafen.fitness.ui.cell.Cell

/**
 * A live session of the day: its start and length in minutes.
 */
data class SessionHomeCell(
    val id: String,
    val date: Timestamp,
    val duration: Int
) : Cell
