/*
 * Gives a parsed FDService the document id and path that StateWrap requires, and decides whether
 * the service counts as legacy.
 */
package com.seltafen.repository.platform.data.domain.services

import com.seltafen.repository.platform.data.common.StateWrap

class FDServiceWrap(id: String, path: String, private val service: FDService) :
    StateWrap<FDService> {

    override val id: String = id

    override val path: String = path

    override val state: FDService
        get() = service

    /**
     * A service is legacy if its stored flag is set, or if its id is "intro" or starts with
     * "vidcall"; for example "vidcall-7" qualifies, but a blank id only counts through the flag.
     */
    fun isLegacy(): Boolean {
        return state.legacy ||
                (id.isNotBlank() && (id == Intro_Service_id || id.startsWith(LegacyServiceIdPrefix)))
    }
}
