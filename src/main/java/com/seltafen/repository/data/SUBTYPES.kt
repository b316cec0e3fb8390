/*
 * Enum of onboarding question sub types. value is the lowercase string that a question and its
 * stored answer carry.
 */
package com.seltafen.repository.data

/**
 * Question sub types; the measurement ones are the keys measurements are stored under.
 */
enum class SUBTYPES(val value: String) {
    NAME("name"),
    GENDER("gender"),
    DOB("dob"),
    HEIGHT("height"),
    WAIST("waist"),
    NECK("neck"),
    HIPS("hips"),
    BODY_FAT("body_fat"),
    BMR_ACTIVITY("bmr_activity"),
    BMR_DIET("bmr_diet"),
    BMR_GOAL("bmr_goal")
}
