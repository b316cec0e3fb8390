/*
 * Immutable Cell holding the title, subtitle and background image strings for a header row.
 */
package com.seltafen.fitness.leaderboard.cell

import com.seltafen.fitness.ui.cell.Cell

data class LeaderboardHeaderCell(
    val title: String,
    val subTitle: String,
    val bgImage: String
) : Cell
