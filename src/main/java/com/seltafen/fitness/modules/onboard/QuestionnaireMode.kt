/*
 * Two questionnaire modes, Single or Multiple, which load stores with the type.
 */
package com.seltafen.fitness.modules.onboard

enum class QuestionnaireMode {
    Single,
    Multiple
}
