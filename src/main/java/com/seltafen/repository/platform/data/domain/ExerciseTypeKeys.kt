package com.seltafen.repository.platform.data.domain

/**
 * Enum representing keys used for different exercise types.
 */
enum class ExerciseTypeKeys(val value: String) {
    /**
     * Key for measuring reps in an exercise.
     */
    REPS("reps"),

    /**
     * Key for measuring weight in an exercise.
     */
    WEIGHT("weight"),

    /**
     * Key for measuring duration in an exercise.
     */
    DURATION("duration"),

    /**
     * Key for measuring distance in an exercise.
     */
    DISTANCE("distance"),

    /**
     * Key for measuring speed in an exercise.
     */
    SPEED("speed"),

    /**
     * Key for measuring pace in an exercise.
     */
    PACE("pace"),

    /**
     * Key for measuring meters in an exercise.
     */
    METERS("meters"),

    /**
     * Key for measuring calories in an exercise.
     */
    CALS("cals");

    internal companion object {

        /**
         * Returns the log key for a given exercise type value.
         * If the value is `WEIGHT`, it returns a special key used for logging weight-related data.
         *
         * @param value The value of the exercise type for which the log key is required.
         * @return The log key string corresponding to the given exercise type value.
         */
        fun getLogKeyFor(value: String): String {
            // Weight is logged under a combined key because weighted sets carry reps as well. Only
            // this one value is remapped, and any string that matches no type passes through
            // unchanged.
            return if (value == ExerciseTypeKeys.WEIGHT.value) {
                "reps_w_weight"
            } else {
                // Unknown or empty input is returned as is, so callers get no signal that the
                // value was not a known type.
                value
            }
        }
    }
}
