/*
 * stateMap keeps a nullable state flow per document path, so a path can be held before it has a
 * value. stateList holds the last query's result the same way. The connect calls hand out these
 * flows, and the disconnect calls and killState release them.
 */
package com.seltafen.repository.platform.data.common

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Holds parsed documents as state flows: one per document path, and one list for the last query.
 */
interface StateRepo<T : StateWrap<*>> {
    val stateMap: MutableMap<String, MutableStateFlow<T?>>
    val stateList: MutableStateFlow<List<T>?>

    suspend fun add(wrap: T)
    suspend fun update(wrap: T)
    suspend fun delete(wrap: T)
    suspend fun connectFlow(id: String): Flow<T?>
    suspend fun connectFlowList(): Flow<List<T>?>
    suspend fun disconnectFlowList()
    suspend fun disconnectFlow(id: String)
    suspend fun killState()
}
