/*
 * Keeps live challenge documents in a Firestore-backed state repository, keyed by document path.
 * connectChallenge starts observing a path and returns its flow. getChallenge reads the latest
 * cached value, and disconnect or kill release the flows.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

class FDChallengeRepo : FirestoreStateRepo<FDChallengeWrap>(), IFDChallengeRepo {

    override fun parse(id: String, path: String, map: Map<String, Any>?): FDChallengeWrap {
        return FDChallengeWrap(id, path, FDChallenge.parse(map))
    }

    override fun getChallenge(cid: String, challengeId: String): FDChallengeWrap? {
        // Returns null when the path has not been connected; the stored flow is cast unchecked to
        // the wrapper type.
        return (stateMap.get(FBCollection.Challenge.getDocPath(cid, challengeId)) as MutableStateFlow<FDChallengeWrap>?)?.value
    }

    override suspend fun connectChallenge(cid: String, challengeId: String): Flow<FDChallengeWrap?> {
        val docPath = FBCollection.Challenge.getDocPath(cid, challengeId)
        observe(docPath)
        return connectFlow(docPath)
    }

    override suspend fun disconnectChallenge(cid: String, challengeId: String) {
        disconnectFlow(FBCollection.Challenge.getDocPath(cid, challengeId))
    }

    override suspend fun killChallengeRepo() {
        killState()
    }

}
