/*
 * Cell of location details where every field defaults to null and only address is read-only.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class GcDetailLocationCell(
    var id: String? = null,
    var mode: String? = null,
    var title: String? = null,
    var studioName: String? = null,
    var gmap: String? = null,
    val address: String? = null
) : Cell {
}
