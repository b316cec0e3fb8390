package com.seltafen.fitness.intro

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.data.ExploreDataItemItems

/**
 * One program of the programs rail; the explore item it was made from opens its schedule.
 */
class IntroProgramsItemCell(
    val id: String?,
    val title: String?,
    val duration: String,
    val description: String?,
    val thumbnail: String?,
    val exploreDataItem: ExploreDataItemItems,
    val fillWidth: Boolean,
    val packs: List<String>?,
    val isLocked: Boolean
) : Cell
