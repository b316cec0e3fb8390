/*
 * Cell holding a leaderboard type string, which stays mutable after creation.
 */
package com.seltafen.fitness.leaderboard.cell

import com.seltafen.fitness.ui.cell.Cell

data class LeaderboardUserHeaderCell(
    var leaderboardType: String
) : Cell
