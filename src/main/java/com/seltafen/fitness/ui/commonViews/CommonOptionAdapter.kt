/*
 * Shows a list of option cells through one delegate, which receives the click callback; a null
 * list becomes an empty one.
 */
package com.seltafen.fitness.ui.commonViews

import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter
import com.seltafen.fitness.ui.cell.Cell

/**
 * The rows of the option sheet; a picked row goes to [itemClick].
 */
class CommonOptionAdapter(items: List<CommonOptionCell>?, itemClick: CommonOptionItemClick) :
    ListDelegationAdapter<List<Cell>>() {

    interface CommonOptionItemClick {
        fun onItemClick(itemCell: CommonOptionCell)
    }

    init {
        delegatesManager.addDelegate(CommonOptionDelegate(itemClick))
        setItems(items.orEmpty())
    }
}
