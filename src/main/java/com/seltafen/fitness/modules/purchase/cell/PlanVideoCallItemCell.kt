/*
 * Holds a video-call row's length, frequency and session count, each optional.
 */
package com.seltafen.fitness.modules.purchase.cell

import com.seltafen.fitness.ui.cell.Cell

data class PlanVideoCallItemCell(val duration: Int?, val frequency: String?, val numSession: Int?) : Cell
