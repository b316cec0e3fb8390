/*
 * Mutable record of download progress: state, bytes received against the total, percentage, and an
 * identifier.
 */
package com.seltafen.repository.db.entities

import androidx.annotation.Keep

@Keep
data class DwStatusInfo(var dwStatus: DWState,
                        var dwBytes: Long,
                        var dwTotalBytes: Long,
                        var dwPercentage: Int,
                        var dwIdentifier: Long) {

    companion object {
        /**
         * A getter, so each access builds a new PENDING record with zeros, and changing one never
         * affects the next.
         */
        val initialDownloadInfo: DwStatusInfo
            get() = DwStatusInfo(DWState.PENDING, 0, 0, 0, 0)

    }
}
