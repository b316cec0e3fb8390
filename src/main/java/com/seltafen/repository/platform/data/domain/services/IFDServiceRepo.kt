/*
 * Reads and observes service data per cid. The non-suspend getters only read held state, while the
 * suspend calls may load, observe or stop observing.
 */
package com.seltafen.repository.platform.data.domain.services

import kotlinx.coroutines.flow.Flow

interface IFDServiceRepo {

    fun getServices(cid: String): List<FDServiceWrap>

    fun getService(cid: String, sid: String): FDServiceWrap?

    suspend fun getOrLoadService(cid: String, sid: String): FDServiceWrap?

    suspend fun connectServices(cid: String): Flow<List<FDServiceWrap>?>

    suspend fun connectService(cid: String, sid: String): Flow<FDServiceWrap?>

    suspend fun disconnectService(cid: String, sid: String)

    suspend fun killServiceRepo()
}
