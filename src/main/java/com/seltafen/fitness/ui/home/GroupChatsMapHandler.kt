/*
 * Defines an internal handler that takes a map from GroupChatsWrap to ChatWrap lists and does
 * nothing with it.
 */
package com.seltafen.fitness.ui.home

import com.seltafen.repository.components.ChatWrap
import com.seltafen.repository.components.GroupChatsWrap

internal val groupChatsHandler = fun(it: Map<GroupChatsWrap, List<ChatWrap>>){

}
