package com.seltafen.fitness.modules.home.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType

/**
 * One row of the quick actions card: its name, icon, the trailing icon and the action it starts.
 */
data class QuickActionCell(
    val name: String,
    val icon: Int,
    val viewIcon: Int,
    val type: QuickActionType,
    val enabled: Boolean,
    val deeplink: String? = null
) : Cell
