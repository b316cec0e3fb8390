package com.seltafen.fitness.modules.profile.cell

import com.seltafen.fitness.ui.cell.Cell

/**
 * Index 0 of both lists is the placeholder, so selected values of 0 mean nothing was picked yet.
 */
data class HeightSpinnerCell(
        var key: String,
        var selectedValue1: Int = 0,
        var selectedValue2: Int = 0,
        val fireStoreKey: String = "",
        var spinnerList1: List<Any> = getList(FEET),
        var spinnerList2: List<Any> = getList(INCH),
        var lastCell: Boolean = false,
        var showError:Boolean = false,
        var order: Long? = 0
) : Cell
