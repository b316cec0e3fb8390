package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

/** Shown on the classes landing page when there are neither classes nor services. */
data class GroupClassErrorCell(val title: String, val desc: String) : Cell
