/*
 * A click handler object usable wherever a (View) -> Unit is expected. It ignores the clicked view
 * and sends the holder's current ScheduleMealInfoCell to onMealClicked.
 */
package com.seltafen.fitness.explore.delegate

import android.view.View
import com.seltafen.fitness.explore.adapter.ScheduleDetailAdapter
import com.seltafen.fitness.explore.cell.ScheduleMealInfoCell
import com.hannesdorfmann.adapterdelegates4.dsl.AdapterDelegateLayoutContainerViewHolder

/**
 * Forwards a tap on a meal row to the listener, with the item the row shows at tap time.
 */
internal class ScheduleMealInfoClick(
    private val listener: ScheduleDetailAdapter.ScheduleDetailInteractionListener,
    private val holder: AdapterDelegateLayoutContainerViewHolder<ScheduleMealInfoCell>
) : (View) -> Unit {
    override fun invoke(view: View) {
        // Reading holder.item at call time keeps one handler correct after the holder is rebound
        // to another row.
        listener.onMealClicked(holder.item)
    }
}
