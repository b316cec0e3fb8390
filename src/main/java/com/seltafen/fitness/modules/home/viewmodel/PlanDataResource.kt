package com.seltafen.fitness.modules.home.viewmodel

import com.seltafen.repository.data.Plan

/**
 * The signed-in user's active plan, as the home screens read it.
 */
data class PlanDataResource(val plan: Plan?)
