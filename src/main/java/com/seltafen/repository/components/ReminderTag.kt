/*
 * Holds the trainer's default reminder settings per area. Fitness and nutrition defaults hold only
 * a time, while check-in and measurement defaults also list the recurrence modes on offer.
 */
package com.seltafen.repository.components

/**
 * The reminder defaults the trainer sets in the reminders tag.
 */
data class ReminderTag(
    val fitnessTag: ReminderFitnessTag,
    val measurementTag: ReminderMeasurementTag,
    val checkInTag: ReminderCheckInTag,
    val nutritionTag: ReminderNutritionTag,
    val waterTag: ReminderWaterTag
)

data class ReminderFitnessTag(val defaultTime: String)

data class ReminderNutritionTag(val defaultTime: String)

data class ReminderCheckInTag(val defaultTime: String, val modes: List<RecurrenceMode>)

data class ReminderMeasurementTag(val defaultTime: String, val modes: List<RecurrenceMode>)
