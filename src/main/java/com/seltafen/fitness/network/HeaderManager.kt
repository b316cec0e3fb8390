/*
 * Reads both ids from AppPreference on every access, so they follow changes to sign-in; a missing
 * id becomes an empty string.
 */
package com.seltafen.fitness.network

import com.seltafen.repository.prefs.AppPreference

/**
 * Names the signed-in user that a request reads or writes for: the user profile id and the
 * trainer (company) id.
 */
class HeaderManager(private val appPreference: AppPreference) {
    val userId: String
        get() = appPreference.userId.orEmpty()

    val trainerId: String
        get() = appPreference.trainerId.orEmpty()
}
