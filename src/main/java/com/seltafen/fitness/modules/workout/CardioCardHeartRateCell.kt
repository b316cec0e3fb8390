/*
 * Heart-rate row of a cardio card, with its average; isLast marks the card's final row.
 */
package com.seltafen.fitness.modules.workout

import com.seltafen.fitness.ui.cell.Cell

data class CardioCardHeartRateCell(
    val heartRate: String?,
    val heartRateUnit: String?,
    val avgHeartRate: String?,
    val avgHeartRateSuffix: String?,
    val isLast: Boolean
) : Cell
