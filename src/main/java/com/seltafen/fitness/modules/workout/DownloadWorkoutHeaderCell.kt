/*
 * Holds the title and toggle state of the downloads header.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

/**
 * Header of the downloads screen; the clear action is enabled while anything is downloaded.
 */
data class DownloadWorkoutHeaderCell(
    val isToggleVisible: Boolean,
    val title: String,
    val isToggleEnabled: Boolean
) : Cell {
    /**
     * Read-only aliases: headerText always equals title, and isClearEnabled always equals
     * isToggleEnabled.
     */
    val headerText get() = title
    val isClearEnabled get() = isToggleEnabled
}
