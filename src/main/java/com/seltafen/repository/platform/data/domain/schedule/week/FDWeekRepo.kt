/*
 * Keeps a plan's week documents available as raw maps, addressed by plan id and week id. Every
 * method builds the document path with FBCollection.Week.getDocPath and hands it to the
 * FirestoreStateRepo base. The cached read, the connected flow and the disconnect therefore all
 * meet on the same path for the same two ids. connectWeekWrap calls observe on that path before
 * returning connectFlow for it.
 */
package com.seltafen.repository.platform.data.domain.schedule.week

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

// A week document of a plan, as stored
class FDWeekWrap(override val id: String, override val path: String, override val state: Map<String, Any>) :
    StateWrap<Map<String, Any>>

interface IFDWeekRepo {
    fun getWeekWrap(planId: String, weekId: String): FDWeekWrap?
    suspend fun connectWeekWrap(planId: String, weekId: String): Flow<FDWeekWrap?>
    suspend fun disconnectWeekWrap(planId: String, weekId: String)
    suspend fun killWeekRepo()
}

class FDWeekRepo : FirestoreStateRepo<FDWeekWrap>(), IFDWeekRepo {
    /**
     * A document that arrives as a null map is kept as an empty map, so state is never null.
     */
    override fun parse(id: String, path: String, map: Map<String, Any>?) = FDWeekWrap(id, path, map.orEmpty())

    override fun getWeekWrap(planId: String, weekId: String): FDWeekWrap? =
        getCached(FBCollection.Week.getDocPath(planId, weekId))

    override suspend fun connectWeekWrap(planId: String, weekId: String): Flow<FDWeekWrap?> {
        val path = FBCollection.Week.getDocPath(planId, weekId)
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectWeekWrap(planId: String, weekId: String) {
        disconnectFlow(FBCollection.Week.getDocPath(planId, weekId))
    }

    override suspend fun killWeekRepo() {
        killState()
    }
}
