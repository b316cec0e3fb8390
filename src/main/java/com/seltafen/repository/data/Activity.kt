/*
 * Firestore mapping of a plan week's activity settings, where the goals object is stored under the
 * key goals.
 */
package com.seltafen.repository.data

import com.google.firebase.firestore.PropertyName

/**
 * The activity goals of a plan week; required makes them the day's targets.
 */
data class Activity(
    var required: Boolean? = null,
    @get:PropertyName("goals") @set:PropertyName("goals")
    var activityGoals: ActivityGoals? = null
)

/**
 * Every goal is optional and defaults to null.
 */
data class ActivityGoals(
    var stepsGoals: Float? = null,
    var energyGoal: Float? = null,
    var distanceGoal: Float? = null,
    var flightsGoal: Float? = null,
    var moveMinutesGoals: Float? = null
)
