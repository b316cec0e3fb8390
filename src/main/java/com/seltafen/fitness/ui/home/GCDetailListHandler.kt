/*
 * Defines an internal handler that takes a Resource of GCDetailWrap lists and does nothing with
 * it.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.GCDetailWrap

internal val gcDetailsListHandler = fun(it: Resource<List<GCDetailWrap>>){

}
