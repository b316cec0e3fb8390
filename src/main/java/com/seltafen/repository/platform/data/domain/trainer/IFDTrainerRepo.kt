/*
 * Contract for reading, following and releasing the company document of a cid as an FDTrainerWrap.
 */
package com.seltafen.repository.platform.data.domain.trainer

import kotlinx.coroutines.flow.Flow

interface IFDTrainerRepo {
    fun getTrainer(cid: String): FDTrainerWrap?

    suspend fun connectTrainer(cid: String): Flow<FDTrainerWrap?>

    suspend fun disconnectTrainer(cid: String)

    suspend fun killTrainerRepo()
}
