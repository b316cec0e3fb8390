/*
 * Serves the company document for a cid as an FDTrainerWrap through the FirestoreStateRepo base,
 * building the path with FBCollection.Companies.getDocPath on every call. connectTrainer calls
 * observe on the path before returning connectFlow for it. getTrainer returns what getCached
 * holds, and TrainerManager reads the trainer through it.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

class FDTrainerRepo : FirestoreStateRepo<FDTrainerWrap>(), IFDTrainerRepo {
    override fun parse(id: String, path: String, map: Map<String, Any>?): FDTrainerWrap {
        return FDTrainerWrap(id, path, FDTrainer.parse(map))
    }

    override fun getTrainer(cid: String): FDTrainerWrap? = getCached(FBCollection.Companies.getDocPath(cid))

    override suspend fun connectTrainer(cid: String): Flow<FDTrainerWrap?> {
        val path = FBCollection.Companies.getDocPath(cid)
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectTrainer(cid: String) {
        disconnectFlow(FBCollection.Companies.getDocPath(cid))
    }

    override suspend fun killTrainerRepo() {
        killState()
    }
}
