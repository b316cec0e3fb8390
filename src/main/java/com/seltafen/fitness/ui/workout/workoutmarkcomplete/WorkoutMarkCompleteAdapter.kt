/*
 * Renders the mark-complete form as a flat list of Cell items, each drawn by the delegate whose
 * isForViewType accepts it. Every input delegate shares the one FormCellListener, and the button
 * delegate does nothing but call onMarkComplete. The list begins empty and is only ever replaced
 * whole through submit.
 */
package com.seltafen.fitness.ui.workout.workoutmarkcomplete

import com.seltafen.fitness.common.adapterDelegates.BaseButtonDelegate
import com.seltafen.fitness.common.adapterDelegates.CellFormInputDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleCounterDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderInfoDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderTitleDelegate
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The mark-complete form: pickers, number fields, intensity, notes, body-part scores and the
 * complete button, which calls [onMarkComplete].
 */
class WorkoutMarkCompleteAdapter(listener: FormCellListener, onMarkComplete: () -> Unit) :
    ListDelegationAdapter<List<Cell>>() {

    init {
        delegatesManager
            .addDelegate(SimpleInfoDelegate(listener))
            .addDelegate(SimpleEditorDelegate(listener))
            .addDelegate(CellFormInputDelegate(listener))
            .addDelegate(SimpleHeaderDelegate(color = Colors.toolbar, textStyle = null))
            .addDelegate(SimpleHeaderInfoDelegate(listener))
            .addDelegate(SimpleHeaderTitleDelegate())
            .addDelegate(SimpleCounterDelegate(listener))
            .addDelegate(BaseButtonDelegate { onMarkComplete() })
        items = emptyList()
    }

    /**
     * There is no diffing: the caller passes the full current form, and every visible row is
     * rebound, including a field being edited.
     */
    fun submit(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }
}
