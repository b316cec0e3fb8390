package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.model.explorehome.ExploreMadeBy

/**
 * The "made by" row of a schedule: who made it, with a link to open.
 */
class ScheduleDetailMadeByCell(val madeBy: ExploreMadeBy) : Cell
