/*
 * Serves staff records from a Firestore-backed state cache. connectAllStaffs builds a query on the
 * staff collection for documents whose cids array contains cid, hands it to observeList and
 * returns the list flow. parse turns each raw document map into an FDStaffWrap. Lookups only read
 * the cached stateMap and stateList and never issue a query themselves.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

class FDStaffRepo : FirestoreStateRepo<FDStaffWrap>(), IFDStaffRepo {

    override fun parse(
        id: String,
        path: String,
        map: Map<String, Any>?
    ): FDStaffWrap {
        return FDStaffWrap(id, path, FDStaff.parse(map))
    }

    override fun getStaff(id: String): FDStaffWrap? {
        val key = FBCollection.Staff.getDocPath(id)
        // stateMap, keyed by document path, is tried first. A missing entry or a null value falls
        // back to scanning the list for a matching path.
        return stateMap[key]?.value ?: stateList.value?.firstOrNull { it.path == key }
    }

    override fun getStaffs(ids: List<String>): List<FDStaffWrap> {
        // Ids not yet loaded are dropped, so the result can be shorter than the input and never
        // holds nulls.
        return ids.mapNotNull { getStaff(it) }
    }

    override fun getAllStaff(cid: String): List<FDStaffWrap> {
        return stateList.value ?: emptyList()
    }

    override suspend fun connectAllStaffs(cid: String): Flow<List<FDStaffWrap>?> {
        val collection = FBCollection.Staff.getCollectionPath()
        val query = firestore().collection(collection).whereArrayContains("cids", cid)
        observeList(collection, query)
        return connectFlowList()
    }

    override suspend fun disconnectAllStaffs(cid: String) {
        disconnectFlowList()
    }

    override suspend fun killStaffRepo() {
        killState()
    }
}
