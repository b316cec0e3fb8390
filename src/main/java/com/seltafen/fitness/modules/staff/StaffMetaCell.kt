/*
 * One staff list row: id, display name, optional role and image, and a last-row flag.
 */
package com.seltafen.fitness.modules.staff

import com.seltafen.fitness.ui.cell.Cell

data class StaffMetaCell(
    val id: String,
    val name: String,
    val role : String?,
    val image: String?,
    val isLast: Boolean = false
): Cell
