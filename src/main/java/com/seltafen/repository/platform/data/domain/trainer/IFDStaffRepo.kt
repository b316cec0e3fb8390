/*
 * Declares staff access: cached lookups by id, by ids or by cid, plus a cid-scoped live list with
 * disconnect and teardown.
 */
package com.seltafen.repository.platform.data.domain.trainer

import kotlinx.coroutines.flow.Flow

interface IFDStaffRepo {

    fun getStaff(id: String): FDStaffWrap?

    fun getStaffs(ids: List<String>): List<FDStaffWrap>

    fun getAllStaff(cid: String): List<FDStaffWrap>?

    suspend fun connectAllStaffs(cid: String): Flow<List<FDStaffWrap>?>

    suspend fun disconnectAllStaffs(cid: String)

    suspend fun killStaffRepo()
}
