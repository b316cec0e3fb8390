/*
 * Defines an internal handler that takes a list of GroupChatsWrap and does nothing with it.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.repository.components.GroupChatsWrap

internal val groupChatsListHandler = fun(it: List<GroupChatsWrap>){

}
