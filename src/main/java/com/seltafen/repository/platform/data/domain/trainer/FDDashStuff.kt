/*
 * Reads the dashboard items pinned to each section from one fixed document under
 * FBCollection.CompanyMisc and serves it through the FirestoreStateRepo base. The repo builds the
 * path from cid and ConstantDocIds.DASH_STUFF.id. parse turns the stored map into FDDashStuff.
 * get, connect and disconnect all use that one path per cid, and connect calls observe before
 * connectFlow.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.data.ExploreDataItemItems
import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.common.StateWrap
import com.seltafen.repository.platform.data.common.stringify
import com.seltafen.repository.platform.data.domain.ConstantDocIds
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

/**
 * The items the trainer pins to dashboard sections, by section key. Each stored item names its
 * "id" and "type"; items that do not parse are left out.
 */
data class FDDashStuff(val dashStuff: Map<String, List<ExploreDataItemItems>>) {
    companion object {
        /**
         * Every key of the stored map becomes a section, even when its value is not a list; that
         * section then gets an empty list instead of being dropped. Entries that are not maps are
         * skipped. For example, {"top": [item, 5], "side": "x"} gives "top" at most one item and
         * "side" none.
         */
        fun parse(map: Map<String, Any>?): FDDashStuff = FDDashStuff(
            map.orEmpty().mapValues { (_, items) ->
                (items as? List<*>)?.mapNotNull {
                    val item = it as? Map<*, *> ?: return@mapNotNull null
                    // A missing id or type is passed on as an empty string, so
                    // ExploreDataItemItems.parse decides what to do with it. The whole item map
                    // goes along for its other fields.
                    ExploreDataItemItems.parse(stringify(item["id"]) ?: "", stringify(item["type"]) ?: "", item)
                } ?: emptyList()
            }
        )
    }
}

class FDDashStuffWrap(override val id: String, override val path: String, override val state: FDDashStuff) :
    StateWrap<FDDashStuff>

interface IFDDashStuffRepo {
    fun getDashStuff(cid: String): FDDashStuffWrap?

    suspend fun connectDashStuff(cid: String): Flow<FDDashStuffWrap?>

    suspend fun disconnectDashStuff(cid: String)

    suspend fun killDashStuffRepo()
}

class FDDashStuffRepo : FirestoreStateRepo<FDDashStuffWrap>(), IFDDashStuffRepo {
    private fun path(cid: String) = FBCollection.CompanyMisc.getDocPath(cid, ConstantDocIds.DASH_STUFF.id)

    override fun parse(id: String, path: String, map: Map<String, Any>?): FDDashStuffWrap =
        FDDashStuffWrap(id, path, FDDashStuff.parse(map))

    override fun getDashStuff(cid: String): FDDashStuffWrap? = getCached(path(cid))

    override suspend fun connectDashStuff(cid: String): Flow<FDDashStuffWrap?> {
        observe(path(cid))
        return connectFlow(path(cid))
    }

    override suspend fun disconnectDashStuff(cid: String) {
        disconnectFlow(path(cid))
    }

    override suspend fun killDashStuffRepo() {
        killState()
    }
}
