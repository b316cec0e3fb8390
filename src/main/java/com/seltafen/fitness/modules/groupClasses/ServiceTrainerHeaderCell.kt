package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** Section title above a service's trainers. */
data class ServiceTrainerHeaderCell(val title: String) : Cell
