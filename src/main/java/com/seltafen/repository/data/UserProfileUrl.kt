/*
 * Wraps a profile picture url, which may be null.
 */
package com.seltafen.repository.data

data class UserProfileUrl(var url: String? = null)
