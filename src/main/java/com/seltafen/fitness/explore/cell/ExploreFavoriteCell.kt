package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * One bookmarked workout or recipe in the favourites list.
 */
class ExploreFavoriteCell(
    val exploreId: String,
    val type: String,
    val title: String?,
    val subTitle: String?,
    val imageUrl: String?,
    var isBookmarked: Boolean = true
) : Cell
