package com.seltafen.fitness.modules.progress.model

import com.seltafen.fitness.modules.checkin.models.ComparisonValueModel

/** A measurement's graph: its first and latest values, the logged entries oldest first and the target. */
data class ProgressGraphDataModel(
    val measurement: ComparisonValueModel,
    val entries: List<GraphEntryModel>,
    val target: Float?
)
