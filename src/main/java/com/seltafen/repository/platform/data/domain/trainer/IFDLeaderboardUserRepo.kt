/*
 * Declares access to leaderboard users within one challenge of one cid, in three shapes: all
 * users, a single user, and a list ordered by a field and capped at limit. Each shape has a
 * synchronous getter, a connect call that returns a flow, and a disconnect call.
 * killLeaderboardRepo is the teardown, and updateUserLeaderboard writes a user's summary and
 * profile.
 */
package com.seltafen.repository.platform.data.domain.trainer

import kotlinx.coroutines.flow.Flow

interface IFDLeaderboardUserRepo {

    fun getAllLeaderboardUser(cid: String, challengeId: String): List<FDLeaderboardUserWrap>?

    fun getLeaderboardUser(cid: String, challengeId: String, userId: String): FDLeaderboardUserWrap?

    fun getLeaderboardUsersLimit(cid: String, challengeId: String,orderBy:String ,orderDescending:Boolean ,limit:Int): List<FDLeaderboardUserWrap>?

    suspend fun connectAllLeaderboardUsers(cid: String, challengeId: String): Flow<List<FDLeaderboardUserWrap>?>

    suspend fun connectLeaderboardUser(cid: String, challengeId: String, userId: String): Flow<FDLeaderboardUserWrap?>

    suspend fun connectLeaderboardUsersLimit(cid: String, challengeId: String,orderBy:String ,orderDescending:Boolean ,limit:Int): Flow<List<FDLeaderboardUserWrap>?>

    suspend fun disconnectLeaderboardUser(cid: String, challengeId: String, userId: String)

    suspend fun disconnectAllLeaderboardUsers()

    /**
     * Unlike the single-user disconnect, the list disconnects take no keys.
     */
    suspend fun disconnectLeaderboardUsersLimit()

    suspend fun killLeaderboardRepo()

    suspend fun updateUserLeaderboard(
        cid: String,
        challengeId: String,
        userId: String,
        summary: FDLeaderboardUserSummary,
        userData: FDLeaderboardUserProfile,
        addExit: Boolean = true
    )

}
