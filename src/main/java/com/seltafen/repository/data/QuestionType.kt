/*
 * Enum of onboarding question types; value is the lowercase string a question stores as its type.
 */
package com.seltafen.repository.data

enum class QuestionType(val value: String) {
    SINGLE_SELECT("single_select"),
    MULTI_SELECT("multi_select"),
    FREE_TEXT("free_text"),
    SCALE("scale"),
    BMR("bmr"),
    PROFILE("profile"),
    MEASURABLES("measurables"),
    TARGET_MEASURABLES("target_measurables"),
    PHOTOS("photos"),
    START_DATE("start_date")
}
