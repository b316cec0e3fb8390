package com.seltafen.fitness.modules.home.cell.homeActivity

import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import kotlinx.parcelize.Parcelize

/**
 * One water log of the day: its volume in ml and when it was drunk.
 */
@Parcelize
data class WaterHomeListCell(val id: String, val volume: Double, val time: Long) : Cell, Parcelable
