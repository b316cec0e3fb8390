/*
 * Declares the location repository operations, keyed by cid and document id, that FDLocationRepo
 * implements.
 */
package com.seltafen.repository.platform.data.domain.location

import kotlinx.coroutines.flow.Flow

interface IFDLocationRepo {
    suspend fun connectLocations(cid: String): Flow<List<FDLocationWrap>?>
    suspend fun disconnectLocations(cid: String)

    suspend fun killLocationRepo()

    fun getLocation(cid: String, id: String): FDLocationWrap?

    suspend fun getLocations(cid: String, ids: List<String>): List<FDLocationWrap>

    /**
     * The result is nullable here, though FDLocationRepo always returns a list.
     */
    suspend fun getAllLocation(cid: String): List<FDLocationWrap>?

}
