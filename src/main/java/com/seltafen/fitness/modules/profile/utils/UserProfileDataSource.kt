/*
 * A one-value enum, so a when over it needs only the PROFILE branch.
 */
package com.seltafen.fitness.modules.profile.utils

/**
 * What the edit-profile list is built from.
 */
enum class UserProfileDataSource {
    PROFILE
}
