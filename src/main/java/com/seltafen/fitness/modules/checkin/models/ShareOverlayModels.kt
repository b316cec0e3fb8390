package com.seltafen.fitness.modules.checkin.models

/** One choice of the share overlay or check-in picker: its name and key, or a date title, and whether it is chosen. */
data class ShareOverlayModel(
    val name: String?,
    val key: String?,
    var isSelected: Boolean,
    val showRadioButton: Boolean,
    val title: String
)

/** A section header of the comparison: its title and the two columns' labels. */
data class ComparisonHeaderModel(val title: String, val startTitle: String, val endTitle: String)

/** One side (before or after) of a photo comparison: the measurements taken with it. */
data class ComparePhotosModel(val measurementMap: Map<String, Double>?)
