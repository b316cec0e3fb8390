package com.seltafen.repository.components

/**
 * How often a reminder repeats: every unit days, weeks or months, as type says.
 */
data class RecurrenceMode(
    val id: String,
    val label: String,
    val label_locales: Map<String, String>?,
    val type: String,
    val unit: Double
)
