/*
 * Describes one explore grid section: direction, column count, title, colors, accent flag, display
 * options and its items.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.modules.explore.ExploreCell
import com.seltafen.fitness.modules.explore.ExploreItemCell
import com.seltafen.repository.data.ExploreGridDirection

/**
 * As a data class, equals and hashCode include the mutable items list, so reassigning items
 * changes both; items defaults to an empty list but may also be null.
 */
data class ExploreItemGridCell(
    val gridDirection: ExploreGridDirection,
    val gridColumns: Float,
    val title: String,
    val colorBackground: String,
    val colorAccent: String,
    val drawAccent: Boolean,
    var items: List<ExploreItemCell>? = listOf(),
    val showItems: Boolean = true,
    val commonConfigType: String?,
    val compact : Boolean = false
) : ExploreCell()
