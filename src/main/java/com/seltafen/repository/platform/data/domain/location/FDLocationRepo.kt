/*
 * Serves the Firestore location documents stored under a given cid. Each document is parsed into
 * an FDLocationWrap and cached in the inherited stateMap, keyed by document path. Single lookups
 * read only that cache, while batch and full reads query Firestore and add newly seen documents to
 * it. Live observation of non-archived locations goes through the base class's list observer, and
 * killLocationRepo hands off to its state teardown.
 */
package com.seltafen.repository.platform.data.domain.location

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import com.google.firebase.firestore.FieldPath
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.tasks.await

class FDLocationRepo : FirestoreStateRepo<FDLocationWrap>(), IFDLocationRepo {
    /**
     * Called for each fetched document; FDLocation.parse receives the raw document map, which may
     * be null.
     */
    override fun parse(id: String, path: String, data: Map<String, Any>?): FDLocationWrap {
        return FDLocationWrap(id, path, FDLocation.parse(data))
    }

    override fun getLocation(cid: String, id: String): FDLocationWrap? {
        val path =
            FBCollection.Location.getDocPath(cid, id)
        // Reads the cache only, so this returns null for any location not already in stateMap and
        // never queries Firestore.
        return stateMap[path]?.value
    }

    override suspend fun getLocations(cid: String, ids: List<String>): List<FDLocationWrap> {
        val existingLocations = ArrayList<FDLocationWrap>()
        ids.forEach { id ->
            stateMap[FBCollection.Location.getDocPath(cid, id)]?.value?.let {
                existingLocations.add(it)
            }
        }
        // Only ids without a cached wrap are sent to Firestore; for ids [a, b, c] with a cached,
        // the query asks for [b, c], and the result lists a first, followed by whatever the query
        // returns.
        val nonLocationsIds = ids.minus(existingLocations.map { it.id }.toSet())
        val data = ArrayList<FDLocationWrap>()
        data.addAll(existingLocations)

        if (nonLocationsIds.isEmpty())
            return data

        val col =
            firestore().collection(FBCollection.Location.getCollectionPath(cid))
                .whereIn(FieldPath.documentId(), nonLocationsIds)
        col.get().await().documents.forEach { doc ->
            val path =
                FBCollection.Location.getDocPath(cid, doc.id)
            val courseWrap = parse(doc.id, path, doc.data)
            // An existing cache entry is left unchanged rather than replaced by this fresher read,
            // but the returned list still gets the newly parsed wrap.
            if (stateMap[path] == null) {
                stateMap[path] = MutableStateFlow(courseWrap)
            }
            data.add(courseWrap)

        }
        return data
    }

    override suspend fun getAllLocation(cid: String): List<FDLocationWrap> {
        val data = ArrayList<FDLocationWrap>()
        val col =
            firestore().collection(FBCollection.Location.getCollectionPath(cid))
                .whereEqualTo("archive", false)
        col.get().await().documents.forEach { doc ->
            val path =
                FBCollection.Location.getDocPath(cid, doc.id)
            val courseWrap = parse(doc.id, path, doc.data)
            if (stateMap[path] == null) {
                stateMap[path] = MutableStateFlow(courseWrap)
            }
            data.add(courseWrap)

        }
        return data
    }

    override suspend fun connectLocations(cid: String): Flow<List<FDLocationWrap>?> {
        val colPath =
            FBCollection.Location.getCollectionPath(cid)
        val col = firestore().collection(colPath).whereEqualTo("archive", false)
        observeList(colPath, col)

        return connectFlowList()
    }

    override suspend fun disconnectLocations(cid: String) {
        // The cid is not used; the base class's list observation is stopped whichever collection
        // was connected.
        disconnectFlowList()
    }

    override suspend fun killLocationRepo() {
        killState()
    }
}
