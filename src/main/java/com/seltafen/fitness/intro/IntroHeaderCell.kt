/*
 * Holds a header card's title, subtitle, optional media and button, with its sort rank passed to
 * OrderedCell.
 */
package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell
import com.seltafen.repository.data.TemplateMedia

/**
 * The images, button text and button link default to null, and the aspect defaults to the string
 * "4:3".
 */
class IntroHeaderCell(
    order: Int,
    val title: String?,
    val subtitle: String?,
    val images: List<TemplateMedia>? = null,
    val buttonText: String? = null,
    val buttonLink: String? = null,
    val aspect: String = "4:3"
) : OrderedCell(order) {
}
