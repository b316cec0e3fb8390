/*
 * Wraps a parsed challenge with its document id and path so the generic state repository can hold
 * it.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.StateWrap

class FDChallengeWrap(override val id: String, override val path: String, private val challenge: FDChallenge) : StateWrap<FDChallenge> {

    override val state: FDChallenge
        get() = challenge

}
