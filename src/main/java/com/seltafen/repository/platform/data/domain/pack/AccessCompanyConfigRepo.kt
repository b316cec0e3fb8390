/*
 * Keeps live copies of each company's access document, one per company id. path(cid) builds the
 * same document path on every call with that id, so get, connect and disconnect all address one
 * cached entry. Connect observes the path before returning its flow, and kill hands off to
 * killState for the whole repo.
 */
package com.seltafen.repository.platform.data.domain.pack

import com.seltafen.repository.platform.data.common.FirestoreStateRepo
import com.seltafen.repository.platform.data.domain.FBCollection
import kotlinx.coroutines.flow.Flow

interface IAccessCompanyConfigRepo {
    fun getAccessCompanyConfig(cid: String): AccessCompanyConfigWrap?
    suspend fun connectAccessCompanyConfigWrap(cid: String): Flow<AccessCompanyConfigWrap?>
    suspend fun disconnectAccessCompanyConfigWrap(cid: String)
    suspend fun killAccessCompanyConfigRepo()
}

/**
 * Which packs give access to which group classes and services, from the company's "access"
 * document.
 */
class AccessCompanyConfigRepo : FirestoreStateRepo<AccessCompanyConfigWrap>(), IAccessCompanyConfigRepo {
    private fun path(cid: String) = FBCollection.Extra.getDocPath(cid, "access")

    override fun parse(id: String, path: String, map: Map<String, Any>?) =
        AccessCompanyConfigWrap(id, path, AccessCompanyConfig.parse(map))

    override fun getAccessCompanyConfig(cid: String): AccessCompanyConfigWrap? = getCached(path(cid))

    override suspend fun connectAccessCompanyConfigWrap(cid: String): Flow<AccessCompanyConfigWrap?> {
        observe(path(cid))
        return connectFlow(path(cid))
    }

    override suspend fun disconnectAccessCompanyConfigWrap(cid: String) {
        disconnectFlow(path(cid))
    }

    override suspend fun killAccessCompanyConfigRepo() {
        killState()
    }
}
