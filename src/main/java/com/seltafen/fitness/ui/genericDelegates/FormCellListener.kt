package com.seltafen.fitness.ui.genericDelegates

import android.view.View
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericCells.UserInputCell

/** What a form's rows report to the screen that shows them. */
interface FormCellListener {
    fun onItemClick(selectedText: String, cell: Cell, position: Int)

    fun onTextChange(changedText: String, cell: Cell)

    fun onKeyboardNextClicked(position: Int, cell: UserInputCell)

    fun onImageClicked(cell: Cell)

    /** A tap on a header row's info area; [view] is the row. */
    fun formCellHeaderTapEvent(cell: Cell, view: View) {}
}
