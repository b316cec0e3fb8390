/*
 * Holds one pose slot of a check-in photo set: the photo, once taken, plus fixed facts about the
 * slot. Only poseData can change, through setPoseData. Pose type, identifier, aspect, name and
 * whether the pose may be skipped are set at construction, and poses are optional and unnamed
 * unless told otherwise.
 */
package com.seltafen.repository.components

import com.seltafen.repository.platform.data.domain.checkin.FDPoseData

/**
 * A check-in photo in one pose, with how it shows: its aspect ratio and the pose's name.
 */
class PhotoDataWrap(
    private var poseData: FDPoseData?,
    private val poseType: String,
    private val identifier: String?,
    val aspect: Float?,
    private val name: String? = null,
    private val isOptional: Boolean = true
) {
    fun getPoseData(): FDPoseData? = poseData

    /**
     * Passing null clears the photo.
     */
    fun setPoseData(poseData: FDPoseData?) {
        this.poseData = poseData
    }

    fun getPoseType(): String = poseType

    fun getIdentifier(): String? = identifier

    fun getName(): String? = name

    fun isOptional(): Boolean = isOptional
}
