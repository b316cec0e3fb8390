package com.seltafen.fitness.ui.cell

/**
 * A cell with its place in a list that is sorted before it shows.
 */
abstract class OrderedCell(val order: Int) : Cell
