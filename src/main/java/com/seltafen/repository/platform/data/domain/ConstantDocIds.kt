package com.seltafen.repository.platform.data.domain

/**
 * Enum representing fixed document IDs used in the Firestore database.
 */
internal enum class ConstantDocIds(val id: String) {
    /**
     * Document ID for the aggregate of check-ins.
     */
    AGGREGATE_CHECKIN("checkins"),

    /**
     * Document ID for the aggregate of measurements.
     */
    AGGREGATE_MEASUREMENT("measurements"),

    /**
     * Document ID for the aggregate of nutrition.
     */
    AGGREGATE_NUTRITION("nutrition"),

    /**
     * Document ID for the aggregate of water intake.
     */
    AGGREGATE_WATER("water"),

    /**
     * Document ID for the aggregate of exercises.
     */
    AGGREGATE_EXERCISE("exercise"),

    /**
     * Document ID for the aggregate of activities.
     */
    AGGREGATE_ACTIVITY("activity"),

    /**
     * Document ID for the aggregate of workouts.
     */
    AGGREGATE_WORKOUT("workout"),

    /**
     * Document ID for the aggregate of on-demand workouts.
     */
    AGGREGATE_OD_WORKOUT("od_workout"),

    /**
     * Document ID for the aggregate of programs.
     */
    AGGREGATE_PROGRAM("programs"),

    /**
     * Document ID for reminders.
     */
    REMINDERS("reminders"),

    /**
     * Document ID for app reminders.
     */
    C_REMINDERS("app-reminders"),

    /**
     * Document ID for the app configuration.
     */
    APP_CONFIG("appConfig"),

    /**
     * Document ID for dashboard stuff.
     */
    DASH_STUFF("dash-stuff"),

    /**
     * Document ID for home version 2.
     */
    HOME_V2("homev2"),

    /**
     * Document ID for challenges user data.
     */
    CHALLENGES_USER_DATA("userData")
}
