/*
 * Immutable Cell value holding a room name, a token and a user name.
 */
package com.seltafen.fitness.modules.groupClasses

import com.seltafen.fitness.ui.cell.Cell

data class State100msCell(val room: String, val token: String, val userName: String): Cell
