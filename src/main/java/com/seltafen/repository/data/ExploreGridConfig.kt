/*
 * Small layout rules for explore sections: the column count, the scroll direction, and which
 * request parameter and card depend on whether explore is a tab or a list.
 */
package com.seltafen.repository.data

/**
 * How many cards a section shows across: its own column count, else minColumn (2.2 shows two
 * cards and the edge of the next).
 */
fun getColumns(dataItem: ExploreDataItem, minColumn: Float): Float =
    dataItem.columns?.values?.filterNotNull()?.firstOrNull { it > 0 } ?: minColumn

/**
 * Delegates to the top-level getColumns; the JvmName stops the two from clashing as JVM methods
 * with the same signature.
 */
@JvmName("columnsOf")
fun ExploreDataItem.getColumns(minColumn: Float): Float = getColumns(this, minColumn)

/**
 * Matches case-insensitively, so "vertical" gives VERTICAL; an unknown or null direction gives
 * HORIZONTAL.
 */
fun ExploreDataItem.getDirectionType(): ExploreGridDirection =
    ExploreGridDirection.values().firstOrNull { it.name.equals(direction, true) }
        ?: ExploreGridDirection.HORIZONTAL

// Recipes are asked for only where explore stands as a list of its own, not as a home tab.
fun apiParamsRecipeValue(type: ExploreNavigationType): Int? =
    if (type == ExploreNavigationType.LIST) 1 else null

// The calorie target card heads the explore tab only.
fun canShowMacrosCard(type: ExploreNavigationType): Boolean = type == ExploreNavigationType.TAB
