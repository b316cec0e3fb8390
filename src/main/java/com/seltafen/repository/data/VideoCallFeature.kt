/*
 * Holds only whether a feature includes video calls.
 */
package com.seltafen.repository.data

data class VideoCallFeature(var includesCalls: Boolean? = null)
