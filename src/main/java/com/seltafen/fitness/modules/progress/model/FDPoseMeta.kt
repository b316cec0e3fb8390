package com.seltafen.fitness.modules.progress.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The pose pictures of one camera session: the session's identifier and each pose's picture
 * path by pose type (null for a pose without a picture).
 */
@Parcelize
data class FDPoseMeta(val identifier: String?, val map: HashMap<String, String?>) : Parcelable
