/*
 * A list cell that holds one PhotoDataWrap and hands it back through getWrap.
 */
package com.seltafen.fitness.vms

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.components.PhotoDataWrap

/** A pose photo of the check-in being edited. */
class PhotoDataWrapCell(private val wrap: PhotoDataWrap) : Cell {
    fun getWrap(): PhotoDataWrap = wrap
}
