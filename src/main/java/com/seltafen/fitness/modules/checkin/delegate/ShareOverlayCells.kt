/*
 * Wrap share overlay choices and comparison section headers as cells for the list adapters.
 */
package com.seltafen.fitness.modules.checkin.delegate

import com.seltafen.fitness.modules.checkin.models.ComparisonHeaderModel
import com.seltafen.fitness.modules.checkin.models.ShareOverlayModel
import com.seltafen.fitness.ui.cell.Cell

data class ShareOverlayCell(val model: ShareOverlayModel) : Cell

data class MeasurementHeaderCell(val model: ComparisonHeaderModel) : Cell
