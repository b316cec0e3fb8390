/*
 * Declares challenge access keyed by cid and challenge id: a cached lookup, a live flow with its
 * disconnect, and a teardown.
 */
package com.seltafen.repository.platform.data.domain.trainer

import kotlinx.coroutines.flow.Flow

interface IFDChallengeRepo {

    fun getChallenge(cid: String, challengeId: String): FDChallengeWrap?

    suspend fun connectChallenge(cid: String, challengeId: String): Flow<FDChallengeWrap?>

    suspend fun disconnectChallenge(cid: String, challengeId: String)

    suspend fun killChallengeRepo()
}
