/*
 * Defines an internal handler that takes a Resource of a nullable GroupPartOfWrap and does nothing
 * with it.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.fitness.support.common.Resource
import com.seltafen.repository.components.GroupPartOfWrap

internal val groupPartOfWrapHandler = fun(it: Resource<GroupPartOfWrap?>){

}
