/*
 * Gives the active plan's program slot IDs, or an empty list when no plan is active.
 */
package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.core.PlanRepository

object ActiveProgramSlotIds : () -> List<String> {
    override fun invoke() = PlanRepository.activePlan?.getProgramSlotIds() ?: emptyList()
}
