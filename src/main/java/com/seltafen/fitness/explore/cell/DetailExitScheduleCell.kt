/*
 * Cell carrying info text, a call-to-action title and a source id, all fixed; only source can
 * change.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExploreEntryType

class DetailExitScheduleCell(
    val info: String,
    val ctaTitle: String,
    val sourceId: String,
    var source: ExploreEntryType
) : Cell
