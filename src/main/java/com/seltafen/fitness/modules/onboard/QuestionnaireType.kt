package com.seltafen.fitness.modules.onboard

/**
 * Kinds of questionnaire: onboarding, check-in and profile
 */

enum class QuestionnaireType {
    /**
     * Each value is one of the kinds load accepts.
     */
    Onboarding,
    CheckIn,
    Profile
}
