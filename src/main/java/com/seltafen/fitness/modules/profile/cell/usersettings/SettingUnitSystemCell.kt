package com.seltafen.fitness.modules.profile.cell.usersettings

import com.seltafen.fitness.ui.cell.Cell

/** A settings row: the unit system title and the user's current system. */
data class SettingUnitSystemCell(val title: String, val value: String) : Cell
