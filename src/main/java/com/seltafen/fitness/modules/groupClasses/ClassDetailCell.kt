package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** One step of a class's additional details. */
data class ClassDetailCell(val step: String) : Cell
