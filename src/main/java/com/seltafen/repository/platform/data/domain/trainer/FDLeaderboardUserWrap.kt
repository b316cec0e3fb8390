/*
 * Wraps a parsed leaderboard user with its document id and path, returning the constructor's
 * object unchanged as state.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.StateWrap

class FDLeaderboardUserWrap(override val id: String, override val path: String, private val leaderboardUser: FDLeaderboardUser) :
    StateWrap<FDLeaderboardUser> {
    override val state: FDLeaderboardUser
        get() = leaderboardUser
}
