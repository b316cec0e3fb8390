/*
 * Keeps header as title and paintHeader as drawAccent. hasTopMargin defaults to true.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.modules.explore.ExploreCell

/**
 * A spacer between explore sections, with an optional title and accent lines.
 */
class ExploreItemSpaceCell(
    header: String,
    cardColor: String,
    paintHeader: Boolean,
    val hasTopMargin: Boolean = true
) : ExploreCell() {
    val title: String = header
    val drawAccent: Boolean = paintHeader
}
