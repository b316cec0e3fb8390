package com.seltafen.fitness.modules.checkin.delegate

import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel
import com.seltafen.fitness.modules.checkin.models.MeasurementModel
import com.seltafen.fitness.ui.cell.Cell

/** A measurement compared between two check-ins. */
data class MeasurementCardCell(val measurementValueModel: ComparisonValueModel) : Cell

/** A measurement of one check-in. */
data class CheckInMeasurementCell(val measurementModel: MeasurementModel) : Cell
