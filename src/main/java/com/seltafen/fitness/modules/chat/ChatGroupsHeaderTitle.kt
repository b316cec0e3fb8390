package com.seltafen.fitness.modules.chat

import com.seltafen.fitness.ui.cell.Cell

/**
 * Section title row of the chat groups list.
 */
data class ChatGroupsHeaderTitle(val title: String) : Cell
