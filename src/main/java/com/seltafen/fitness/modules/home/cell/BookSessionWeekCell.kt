package com.seltafen.fitness.modules.home.cell

import com.seltafen.fitness.ui.cell.Cell

/** A week of bookable days, from [startDate] to [endDate], both "yyyyMMdd". */
data class BookSessionWeekCell(val startDate: String, val endDate: String) : Cell
