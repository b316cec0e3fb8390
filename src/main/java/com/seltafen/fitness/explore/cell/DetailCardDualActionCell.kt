/*
 * Bundles several action cells into one cell; the list length is unchecked.
 */
package com.seltafen.fitness.explore.cell

import com.seltafen.fitness.ui.cell.Cell

class DetailCardDualActionCell(val actions: List<DetailCardActionCell>) : Cell
