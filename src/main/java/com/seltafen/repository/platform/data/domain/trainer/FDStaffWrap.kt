/*
 * Pairs a parsed FDStaff with its document id and path, and decides from the per-cid meta whether
 * the member counts as a trainer.
 */
package com.seltafen.repository.platform.data.domain.trainer

import com.seltafen.repository.platform.data.common.StateWrap

class FDStaffWrap(
    override val id: String,
    override val path: String,
    override val state: FDStaff
) : StateWrap<FDStaff> {
    fun isRoleTrainer(cid: String): Boolean {
        // The "fitbud" marker overrides any role.
        if (state.cids.contains("fitbud")) return false
        val role = state.meta[cid]?.role ?: return false
        // A blank role counts as trainer
        return role.isBlank() || role.lowercase() == "trainer" || role.lowercase() == "owner"
    }
}
