/*
 * Holds a download's state and byte counts for progress reporting.
 */
package com.seltafen.repository.manager

import com.seltafen.repository.db.entities.DWState
import kotlin.math.ceil

data class DownloadManagerStatus(
    var downloadState: DWState,
    var totalDownloadedSize: Long,
    var totalSize: Long,
    var stateReasonCode: Int? = null
) {
    /**
     * Rounds up, so 1 of 3 bytes gives 34; sizes below 1 give 0.
     */
    fun percentage(): Int = when (totalSize < 1) {
        true -> 0
        else -> ceil((totalDownloadedSize.toDouble() / totalSize) * 100).toInt()
    }
}
