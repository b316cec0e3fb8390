/*
 * Plain cell pairing an optional title with optional detail text.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

class ScheduleInfoCard(
    val title: String?, val detail: String?
) : Cell
