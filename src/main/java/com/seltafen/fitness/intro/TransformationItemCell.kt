/*
 * Holds one transformation story; fillWidth is declared in the body, so equals, hashCode and
 * toString skip it, and copy() gives it back as false.
 */
package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.TemplateMedia

/**
 * A client's transformation story with its pictures; a lone one fills the rail's width.
 */
data class TransformationItemCell(
    val description: String?,
    val title: String?,
    val profileUrl: String?,
    val userName: String?,
    val instagramLink: String?,
    val userTitle: String?,
    val images: List<TemplateMedia>?
) : Cell {
    var fillWidth: Boolean = false
}
