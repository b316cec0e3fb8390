/*
 * Stores a reported message by passing its wrap unchanged to the base repository's add.
 */
package com.seltafen.repository.core

import com.seltafen.repository.components.ReportWrap

// Chat messages the user reports to the trainer
object ReportRepository : BaseFireStoreRepository<ReportWrap>() {
    fun report(wrap: ReportWrap) = add(wrap)
}
