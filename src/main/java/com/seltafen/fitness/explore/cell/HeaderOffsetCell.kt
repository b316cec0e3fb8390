/*
 * Stores its arguments under other names: model as headerMode, the ratio flag as isLowRes, top as
 * mediaAspect, and height as customHeight.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.views.HeaderMediaType

/**
 * Blank first row of a list drawn under a screen header, as tall as the header: by its media type
 * (a low-resolution image uses the shorter image header), by an aspect ratio, or by a given height
 * in pixels.
 */
class HeaderOffsetCell(
    model: HeaderMediaType,
    ratio: Boolean = false,
    top: Float? = null,
    height: Int? = null
) : Cell {
    val headerMode: HeaderMediaType = model
    val isLowRes: Boolean = ratio
    val mediaAspect: Float? = top
    val customHeight: Int? = height
}
