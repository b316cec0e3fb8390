/*
 * Immutable trainer row data; isLast defaults to false and, unlike in LocationPickerCell, is part
 * of equality.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class ServiceTrainerCell(val id: String, val name: String, val imageUrl: String?, val designation: String?,
                              val locations: List<String>, val isAssignedTrainer: Boolean, val isLast: Boolean = false) : Cell
