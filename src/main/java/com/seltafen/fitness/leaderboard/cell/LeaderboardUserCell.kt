/*
 * Immutable Cell for one user row, with position and ranking as ready-made strings, a profile that
 * may be null, and a current-user flag that defaults to false.
 */
package com.seltafen.fitness.leaderboard.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.platform.data.domain.trainer.FDLeaderboardUserProfile

data class LeaderboardUserCell(
    val position: String,
    val profile: FDLeaderboardUserProfile?,
    val ranking: String,
    val userId: String,
    val isCurrentUser: Boolean = false
) : Cell
