/*
 * Keeps service documents for a given cid on top of the shared FirestoreStateRepo state. parse
 * wraps each raw document with its id and path. getServices and getService read only state that is
 * already held, getOrLoadService may fetch the document, and the connect methods start observation
 * and return flows. disconnectService takes the same ids as connectService, and killServiceRepo
 * hands off to killState.
 */
package com.seltafen.repository.platform.data.domain.services

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

class FDServiceRepo : FirestoreStateRepo<FDServiceWrap>(), IFDServiceRepo {

    override fun parse(id: String, path: String, map: Map<String, Any>?): FDServiceWrap {
        return FDServiceWrap(id, path, FDService.parse(map))
    }

    /**
     * cid is not used here, so this returns whatever list the repo last observed. If that state is
     * not a list, the result is empty.
     */
    override fun getServices(cid: String): List<FDServiceWrap> {
        @Suppress("UNCHECKED_CAST")
        val list = stateList.value as? List<FDServiceWrap>?
        return list ?: listOf()
    }

    /**
     * Reads the document's cache, else the loaded list, and does no load, so it can return null
     * for a document that exists.
     */
    override fun getService(cid: String, sid: String): FDServiceWrap? {
        val path = FBCollection.Service.getDocPath(cid, sid)
        // The list fallback matches on the full document path, so it can only find services that
        // passed the active, non-archived query in connectServices.
        return getCached(path) ?: getServices(cid).firstOrNull { it.path == path }
    }

    override suspend fun getOrLoadService(cid: String, sid: String): FDServiceWrap? {
        val path = FBCollection.Service.getDocPath(cid, sid)
        return getOrLoadDoc(path)
    }

    override suspend fun connectServices(cid: String): Flow<List<FDServiceWrap>?> {
        val path = FBCollection.Service.getCollectionPath(cid)
        // Only documents with status "active" and archive false are streamed, so archived or
        // inactive services never reach the observed list.
        val collection = firestore().collection(path).whereEqualTo("status", "active")
            .whereEqualTo("archive", false)
        // observeList is registered before connectFlowList, which takes no path of its own.
        observeList(path, collection)
        return connectFlowList()
    }

    override suspend fun connectService(cid: String, sid: String): Flow<FDServiceWrap?> {
        val path = FBCollection.Service.getDocPath(cid, sid)
        observe(path)
        return connectFlow(path)
    }

    override suspend fun disconnectService(cid: String, sid: String) {
        val path = FBCollection.Service.getDocPath(cid, sid)
        disconnectFlow(path)
    }

    override suspend fun killServiceRepo() {
        killState()
    }
}
