package com.seltafen.fitness.modules.home.cell

import com.seltafen.fitness.ui.cell.Cell
import java.util.Calendar

/** A chosen session: its start [date], when it was picked ([selectedOn]) and its length in minutes. */
data class BookSessionTimeCell(val date: Calendar, val selectedOn: Calendar, val duration: Int) : Cell
