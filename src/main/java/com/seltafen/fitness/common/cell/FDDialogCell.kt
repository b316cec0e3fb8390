/*
 * Data for a dialog row, where only the message and the left button text are required.
 */
package com.seltafen.fitness.common.cell

import com.seltafen.fitness.ui.cell.Cell

data class FDDialogCell(
    val message: String,
    val ctaLeft: String,
    val key: String? = null,
    val title: String? = null,
    val detail: String? = null,
    val ctaRight: String? = null
): Cell
