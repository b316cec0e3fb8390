package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.OrderedCell
import com.seltafen.repository.data.TemplateLayout

/**
 * The intro video card; the url is filled in once the video's playable link is known.
 */
class IntroVideoCell(
    order: Int,
    val templateLayout: TemplateLayout,
    var url: String?,
    val thumbnail: String? = null
) : OrderedCell(order)
