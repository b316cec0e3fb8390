package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** Day header of an upcoming list: [date] in milliseconds; [addBorder] marks the first header. */
data class UpcomingClassDateCell(val date: Long, val addBorder: Boolean) : Cell
