/*
 * Wraps a parsed FDLocation with its document id and path so the repository can cache it, and
 * builds display strings from its optional fields.
 */
package com.seltafen.repository.platform.data.domain.location

import com.seltafen.repository.data.GCMode
import com.seltafen.repository.platform.data.common.StateWrap

class FDLocationWrap(override val id: String, override val path: String, private val location: FDLocation) :
    StateWrap<FDLocation> {
    override val state: FDLocation
        get() = location

    /**
     * Returns "title, studioName" when both are non-blank. Otherwise it returns a non-blank title,
     * or else studioName as it stands (possibly blank), or an empty string when studioName is
     * null.
     */
    fun getLocationName(): String {
        val title = location.title
        val studioName = location.studioName
        if (title.isNullOrBlank().not() && studioName.isNullOrBlank().not()) {
            return "$title, $studioName"
        }

        return if (title.isNullOrBlank().not()) {
            return title ?: ""
        } else studioName ?: ""
    }


    /**
     * Same rule with studioName first, giving "Studio, 5 Main St" when both are non-blank, else
     * the non-blank address, else studioName or an empty string.
     */
    fun getAddressFull(): String {
        val address = location.address
        val studioName = location.studioName
        if (address.isNullOrBlank().not() && studioName.isNullOrBlank().not()) {
            return "$studioName, $address"
        }

        return if (address.isNullOrBlank().not()) {
            return address ?: ""
        } else studioName ?: ""
    }

    fun isOffline() = state.mode == GCMode.OFFLINE.value
}
