/*
 * A base cell for explore sections, holding a private flag that setAllMode turns on or off.
 */
package com.seltafen.fitness.modules.explore

import com.seltafen.fitness.ui.cell.Cell

/**
 * A section of the explore screen; "all" sections list every item of their kind.
 */
abstract class ExploreCell : Cell {
    private var allMode: Boolean = false

    fun setAllMode(all: Boolean) {
        allMode = all
    }
}
