/*
 * Enumerations shared by the activity, home, progress, notification and launch code. The string
 * values are the forms compared against or written into data elsewhere.
 */
package com.seltafen.repository.util

// valueType names the unit type of the value where it is shown in the user's units
enum class ActivityViewType(val key: String, val valueType: String? = null) {
    STEPS("steps"),
    ENERGY_BURNED("energy"),
    DISTANCE_TRAVELLED("distance", "distance"),
    FLIGHTS_CLIMBED("flights"),
    MOVE_MINUTES("move_minutes")
}

enum class HomeViewType {
    WORKOUT, NUTRITION, WATER, ACTIVITY
}

enum class ProgressViewType {
    WORKOUT, NUTRITION, WATER, ACTIVITY, MEASUREMENT
}

enum class MeasurementViewType(val displayText: String) {
    WEIGHT("Weight"),
    BODY_FAT("Body Fat")
}

enum class StickyNotificationType {
    PLAN_EXPIRED, PLAN_EXPIRING, PLAN_SUB_OVERDUE, PLAN_SUB_EXPIRING
}

enum class GCLaunchSource(val value: String) {
    GC_DETAILS("gc_details"),
    GC_UPCOMING_SESSIONS("gc_upcoming_sessions")
}

enum class LaunchSource(val value: String) {
    EXPLORE("explore"),
    EXPLORE_MEAL_SCHEDULE("explore_meal_schedule")
}

/**
 * value is what toDayActivityWrap writes as a day's source and what updateProfileWearables stores
 * as the profile's wearable. Declaration order matters, because getConnectedTracker returns the
 * first connected tracker in this order.
 */
enum class FitnessTracker(val value: String, val displayName: String) {
    GOOGLE_FIT("google_fit", "Google Fit"),
    FITBIT("fitbit", "Fitbit"),
    HEALTH_CONNECT("health_connect", "Health Connect")
}

enum class UnitMeasure(val value: String) {
    METRIC("metric"),
    IMPERIAL("imperial"),
    IMPERIAL_US("imperial_us")
}
