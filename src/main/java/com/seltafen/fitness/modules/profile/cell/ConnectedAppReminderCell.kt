package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell

/** The toggle of the reminder to connect a wearable. */
data class ConnectedAppReminderCell(val reminderEnabled: Boolean) : Cell
