package com.seltafen.fitness.modules.progress.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/** What the camera screen returns under "cameraResponse": the taken picture's local file path. */
@Parcelize
data class CameraResponse(val backFilePath: String? = null) : Parcelable
