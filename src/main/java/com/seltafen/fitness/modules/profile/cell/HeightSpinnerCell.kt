/*
 * Holds a height spinner cell's state; the feet and inch lists default to getList output, which
 * always starts with a "-" placeholder.
 */
package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell

data class HeightSpinnerCell(
        var key: String,
        var selectedFeet: Int = 0,
        var selectedInches: Int = 0,
        val fireStoreKey: String = "",
        var feetList: List<Any> = getList(FEET),
        var inchList: List<Any> = getList(INCH),
        var lastCell: Boolean = false,
        var showError:Boolean = false,
        var order: Long? = 0
) : Cell
