/*
 * Plain value holder for water reminder defaults, with only data-class behaviour.
 */
package com.seltafen.repository.components

data class ReminderWaterTag(
    val defaultFrequency: Int, val frequencies: List<Double>, val defaultFrom: String, val defaultTo: String, val maxReminders: Int
)
