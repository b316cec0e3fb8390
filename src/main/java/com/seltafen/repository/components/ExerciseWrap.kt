/*
 * Wraps a library exercise and turns its nullable video flags into plain booleans.
 */
package com.seltafen.repository.components

import com.seltafen.repository.data.ExerciseDetail
import org.json.JSONObject
import java.io.Serializable

/**
 * An exercise of the trainer's library.
 */
class ExerciseWrap(override val id: String, override val remotePath: String, val exDetail: ExerciseDetail) : Wrap, Serializable {

    override fun toJSON(): JSONObject {
        TODO("Not yet implemented")
    }

    override fun toHashMap(): HashMap<String, Any> {
        TODO("Not yet implemented")
    }

    override fun toDataObject(): Any = exDetail

    /**
     * A null flag counts as false, here and in isSquareVideo.
     */
    val isVideoMute: Boolean
        get() = exDetail.isMuteVideo == true

    val isSquareVideo: Boolean
        get() = exDetail.isCropSquare == true
}
