/*
 * Holds a restore-purchase prompt's message and its button label.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class PurchaseRestoreCell(val message: String, val ctaTitle: String) : Cell
