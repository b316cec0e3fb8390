package com.seltafen.fitness.modules.explore

import com.seltafen.fitness.ui.cell.Cell
import java.io.Serializable

/**
 * One catalog entry of an explore section (workout, program, recipe, meal plan, resource…), passed
 * to the detail screens as a Serializable extra.
 */
open class ExploreItemCell(
    val exploreId: String,
    val type: String,
    val subType: String? = null,
    val isBookmarkEnabled: Boolean = false,
    val isLocked: Boolean = false,
    var isBookmarked: Boolean = false,
    val isLockable: Boolean = false,
    val packs: List<String>? = null,
    val schTag: String? = null
) : Cell, Serializable
