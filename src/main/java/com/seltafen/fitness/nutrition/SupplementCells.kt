package com.seltafen.fitness.nutrition

import com.seltafen.fitness.ui.cell.Cell

/** One line of a list, shown after a bullet. */
data class BulletTextCell(val text: String) : Cell

/** A bulleted point with its details beside it, such as how much of a supplement to take. */
data class UnorderedPointDetailsCell(val point: String, val details: String) : Cell
