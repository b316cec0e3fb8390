package com.seltafen.fitness.modules.checkin.models

import com.seltafen.repository.platform.data.domain.checkin.FDPoseData

/**
 * One pose photo of a check-in: its day, aspect, identifier, the pose's name and key, and the
 * stored pose data (null while no photo was taken).
 */
data class PhotoModel(
    val date: String?,
    val aspect: Float,
    val identifier: String?,
    val title: String? = null,
    val isMissing: Boolean = false,
    val isOptional: Boolean = true,
    val poseTag: String? = null,
    val poseData: FDPoseData? = null
)
