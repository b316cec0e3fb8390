/*
 * One row of the option bottom sheet; Parcelize lets a list of them travel in a Bundle.
 */
package com.seltafen.fitness.ui.commonViews

import android.os.Parcelable
import com.seltafen.fitness.ui.cell.Cell
import kotlinx.parcelize.Parcelize

@Parcelize
data class CommonOptionCell(
    val optionType: String,
    val type: String,
    val title: String?,
    val icon: Int? = null,
    val rightIcon: Int? = null,
    val lastItem: Boolean = false
) : Cell,
    Parcelable
