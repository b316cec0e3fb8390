package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.model.explorehome.ExploreScheduleMealData

/**
 * One day of a meal schedule: its day label, the day's meal plan title, subtitle and image.
 */
class ScheduleMealInfoCell(
    var dayTitle: String? = null,
    var title: String? = null,
    var subTitle: String? = null,
    var imageUrl: String? = null,
    var isLock: Boolean = true,
    val scheduleMeal: ExploreScheduleMealData? = null,
    val weekNo: Int = 0
) : Cell
