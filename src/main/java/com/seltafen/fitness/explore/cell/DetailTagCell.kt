/*
 * Cell holding an optional tag list; both null and empty are allowed.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

class DetailTagCell(
    var tagList: List<String>? = null
) : Cell
