/*
 * Each entry carries its lowercase string value.
 */
package com.seltafen.fitness.modules.profile.onboarding.model.enumeration

/**
 * Step layouts that are not question types of their own.
 */
enum class ElementType(val value: String) {
    FLEXBOX("flexbox")
}
