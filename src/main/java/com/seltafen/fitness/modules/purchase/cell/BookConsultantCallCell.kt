/*
 * Holds the title, text and button label of a call-booking card.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class BookConsultantCallCell(val title: String, val description: String, val ctaTitle: String) : Cell
