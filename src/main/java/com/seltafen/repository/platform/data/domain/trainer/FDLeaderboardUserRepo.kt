/*
 * Caches a challenge's leaderboard user documents through the inherited Firestore state and serves
 * local reads, live flows and writes over them. Single-user reads look up stateMap by document
 * path, while list reads filter and sort stateList in memory. Each connect method first registers
 * a listener with observe or observeList, then returns the matching flow. The limited query keeps
 * its own registration, which each new limited call replaces and which the limit disconnect and
 * killLeaderboardRepo remove.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.ListenerRegistration
import com.google.firebase.firestore.Query
import java.util.Locale
import kotlinx.coroutines.flow.Flow

class FDLeaderboardUserRepo: FirestoreStateRepo<FDLeaderboardUserWrap>(), IFDLeaderboardUserRepo {

    /**
     * Listener of the current limited query, or null when none is registered.
     */
    var mLeaderboardLimitRegistration: ListenerRegistration? = null

    override fun parse(id: String, path: String, map: Map<String, Any>?): FDLeaderboardUserWrap {
        return FDLeaderboardUserWrap(id, path, FDLeaderboardUser.parse(map))
    }

    override fun getLeaderboardUser(cid: String, challengeId: String, userId: String): FDLeaderboardUserWrap? {
        return stateMap[FBCollection.ChallengeLeaderboard.getDocPath(cid, challengeId, userId)]?.value
    }

    override fun getAllLeaderboardUser(cid: String, challengeId: String): List<FDLeaderboardUserWrap>? {
        return stateList.value
    }

    /**
     * Sorts the cached list by summary[orderBy], with a missing summary or key counted as 0, then
     * breaks ties by lowercase profile name. Example: descending on calories with Bo 300, Al null
     * and Cy 300 gives Bo, Cy, then Al.
     */
    override fun getLeaderboardUsersLimit(cid: String, challengeId: String, orderBy: String, orderDescending: Boolean, limit: Int): List<FDLeaderboardUserWrap>? {
        val comparatorBy = if (orderDescending) compareByDescending<FDLeaderboardUserWrap> {
            it.state.summary?.get(orderBy) ?: 0L
        } else {
            compareBy<FDLeaderboardUserWrap> {
                it.state.summary?.get(orderBy) ?: 0L
            }
        }

        // An entry is kept when challengeId appears anywhere in its path; at most limit entries
        // are returned after sorting.
        return stateList.value?.filter {
            it.path.contains(challengeId)
        }?.sortedWith(
            comparatorBy.thenBy { it.state.profile?.name?.lowercase(Locale.ROOT) }
        )?.take(limit)
    }

    override suspend fun connectLeaderboardUser(cid: String, challengeId: String, userId: String): Flow<FDLeaderboardUserWrap?> {
        val path = FBCollection.ChallengeLeaderboard.getDocPath(cid, challengeId, userId)
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectLeaderboardUser(cid: String, challengeId: String, userId: String) {
        disconnectFlow(FBCollection.ChallengeLeaderboard.getDocPath(cid, challengeId, userId))
    }

    /**
     * The whole collection is observed here, with observeList's default third argument, unlike the
     * limited query, which passes false.
     */
    override suspend fun connectAllLeaderboardUsers(cid: String, challengeId: String): Flow<List<FDLeaderboardUserWrap>?> {
        val path = FBCollection.ChallengeLeaderboard.getCollectionPath(cid, challengeId)
        observeList(path, firestore().collection(path))
        return connectFlowList()
    }

    override suspend fun disconnectAllLeaderboardUsers() {
        disconnectFlowList()
    }

    override suspend fun connectLeaderboardUsersLimit(cid: String, challengeId: String, orderBy: String, orderDescending: Boolean, limit: Int): Flow<List<FDLeaderboardUserWrap>?> {
        val direction = if (orderDescending) Query.Direction.DESCENDING else Query.Direction.ASCENDING
        // Firestore orders on the nested field, so orderBy "calories" becomes summary.calories.
        val path = "summary.${orderBy}"
        val collection = FBCollection.ChallengeLeaderboard.getCollectionPath(cid, challengeId)
        val query = firestore().collection(collection)
            .orderBy(path, direction)
            .limit(limit.toLong())

        // Removing the earlier listener first stops it from delivering results for an old order or
        // limit.
        mLeaderboardLimitRegistration?.remove()

        // Only the latest limited query stays registered.
        mLeaderboardLimitRegistration = observeList(collection, query, false)
        return connectFlowList()
    }

    override suspend fun disconnectLeaderboardUsersLimit() {
        mLeaderboardLimitRegistration?.remove()
        mLeaderboardLimitRegistration = null
    }

    override suspend fun updateUserLeaderboard(cid: String, challengeId: String, userId: String, summary: FDLeaderboardUserSummary, userData: FDLeaderboardUserProfile, addExit: Boolean) {
        val path = FBCollection.ChallengeLeaderboard.getDocPath(cid, challengeId, userId)
        val summaryParams: HashMap<String, Any?> = hashMapOf(
            "calories" to summary.calories,
            "duration" to summary.duration,
            "totalWorkouts" to summary.totalWorkouts
        )

        val userProfile: HashMap<String, Any?> = hashMapOf(
            "image" to userData.image,
            "image_data" to userData.image_data,
            "name" to userData.name
        )

        val data : HashMap<String, Any?> = hashMapOf()

        // A section goes into the update only if at least one of its fields is non-null, so an
        // all-null summary or profile is left out.
        if(userProfile.filterValues { it != null }.isNotEmpty()) {
            data["profile"] = userData
        }

        if(summaryParams.filterValues { it != null }.isNotEmpty()) {
            data["summary"] = summaryParams
        }

        if (addExit)
            data["exit"] = null


        // The server sets _uat at write time, so every call refreshes it, whichever sections were
        // included.
        data["_uat"] = FieldValue.serverTimestamp()
        update(path, data)
    }
    /**
     * Removes the limited-query listener held by this class, then clears the inherited state with
     * killState.
     */
    override suspend fun killLeaderboardRepo() {
        mLeaderboardLimitRegistration?.remove()
        mLeaderboardLimitRegistration = null
        killState()
    }
}
