/*
 * Holds one group-class plan section: a required title plus optional service config, group-class
 * items, video-call item and service items.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.platform.data.domain.pack.ServiceConfig

data class PlanGroupClassCell(
    var title: String,
    var serviceConfig: ServiceConfig? = null,
    var groupClassList: List<PlanGroupClassItemCell>? = null,
    var videoCallCell: PlanVideoCallItemCell? = null,
    var serviceList: List<PlanServiceItemCell>? = null
) : Cell
