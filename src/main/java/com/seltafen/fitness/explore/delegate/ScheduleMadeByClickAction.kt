/*
 * Forwards a tap on the "made by" cell to the schedule detail listener.
 */
package com.seltafen.fitness.explore.delegate

import android.view.View
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.ScheduleDetailMadeByCell
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

class ScheduleMadeByClickAction(
        private val listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener,
        private val holder: AdapterDelegateLayoutContainerViewHolder<ScheduleDetailMadeByCell>) : (View) -> Unit {
    /**
     * The tapped view is ignored; the holder's current item is passed on.
     */
    override fun invoke(view: View) {
        listener.onMadeByClicked(holder.item)
    }
}
