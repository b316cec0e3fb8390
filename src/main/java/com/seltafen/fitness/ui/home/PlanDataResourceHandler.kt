/*
 * Defines an internal handler that takes a Resource of PlanDataResource; its body is empty, so it
 * does nothing.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.modules.home.viewmodel.PlanDataResource
import com.seltafen.fitness.support.common.Resource

internal val planDataResourceHandler = fun(it: Resource<PlanDataResource>) {

}
