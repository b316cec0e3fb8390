/*
 * Stores the constructor arguments under other names: iconRes as imageUrl, data as text, and type
 * as source.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * One fact of a detail screen (duration, workouts a week, calories…) with its icon: a drawable
 * resource (Int) or an image URL (String). The type is the explore entry type that tints the icon.
 */
class DetailImageMetaCell(
    iconRes: Any?,
    data: CharSequence?,
    type: String?
) : Cell {
    val imageUrl: Any? = iconRes
    val text: CharSequence? = data
    val source: String? = type
}
