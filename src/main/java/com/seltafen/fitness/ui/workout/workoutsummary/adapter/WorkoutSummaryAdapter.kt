/*
 * Renders the workout summary as a flat list of Cell items, each drawn by the delegate whose
 * isForViewType accepts it. Two private delegates draw the summary's own header and footer. The
 * form rows reuse the mark-complete delegates, and all of them share one FormCellListener. The
 * buttons take no action themselves: each passes its key, cell and current position to
 * onItemClick, and the listener decides what to do. submit swaps in a whole new list and rebinds
 * every visible row.
 */
package com.seltafen.fitness.ui.workout.workoutsummary.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.common.adapterDelegates.SimpleCounterDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderInfoDelegate
import com.seltafen.fitness.common.adapterDelegates.SimpleHeaderTitleDelegate
import com.seltafen.fitness.databinding.ItemWorkoutSummaryFooterBinding
import com.seltafen.fitness.databinding.ItemWorkoutSummaryHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.cell.WorkoutSummaryFooterCell
import com.seltafen.fitness.modules.workout.cell.WorkoutSummaryHeaderCell
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.genericDelegates.FormCellListener
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.SimpleEditorDelegate
import com.seltafen.fitness.ui.workout.workoutmarkcomplete.SimpleInfoDelegate
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import com.hannesdorfmann.adapterdelegates4.ListDelegationAdapter

/**
 * The workout summary: the session's numbers with the sync button, body-part scores, intensity,
 * notes, and the done and share buttons. Buttons report their keys ("session_sync_cta",
 * "session_done_cta", "session_share_cta") to [listener].
 */
class WorkoutSummaryAdapter(listener: FormCellListener) : ListDelegationAdapter<List<Cell>>() {

    /**
     * Every cell type the caller puts in the list needs one of these delegates to claim it through
     * isForViewType.
     */
    init {
        delegatesManager
            .addDelegate(HeaderDelegate(listener))
            .addDelegate(FooterDelegate(listener))
            .addDelegate(SimpleInfoDelegate(listener))
            .addDelegate(SimpleEditorDelegate(listener))
            .addDelegate(SimpleHeaderDelegate(color = Colors.toolbar, textStyle = null))
            .addDelegate(SimpleHeaderInfoDelegate(listener))
            .addDelegate(SimpleHeaderTitleDelegate())
            .addDelegate(SimpleCounterDelegate(listener))
        items = emptyList()
    }

    /**
     * No diffing is done: every visible row is rebound, so a notes field shows whatever its cell
     * holds at that moment.
     */
    fun submit(list: List<Cell>) {
        items = list
        notifyDataSetChanged()
    }

    /**
     * Draws the session figures as caption and value pairs in fixed styles, with the sync row
     * shown only when the cell allows it.
     */
    private class HeaderDelegate(private val listener: FormCellListener) :
        AbsListItemAdapterDelegate<WorkoutSummaryHeaderCell, Cell, HeaderDelegate.Holder>() {

        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is WorkoutSummaryHeaderCell

        override fun onCreateViewHolder(parent: ViewGroup) =
            Holder(ItemWorkoutSummaryHeaderBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Text, visibility and the click listener are all set on each bind, because a recycled
         * holder may have shown another header cell.
         */
        override fun onBindViewHolder(item: WorkoutSummaryHeaderCell, holder: Holder, payloads: MutableList<Any>) {
            holder.binding.run {
                tvDurationText.setContent(TextContent(item.headerDurationText, Appearance.form.label, Colors.fg.gray))
                tvDurationValue.setContent(TextContent(item.headerDurationValue, Appearance.form.value, Colors.fg.primary))
                tvCaloriesBurntText.setContent(TextContent(item.headerCaloriesBurntText, Appearance.form.label, Colors.fg.gray))
                tvCaloriesBurntValue.setContent(TextContent(item.headerCaloriesBurntValue, Appearance.form.value, Colors.fg.primary))
                tvHeartRateText.setContent(TextContent(item.headerHeartRateText, Appearance.form.label, Colors.fg.gray))
                tvHeartRateValue.setContent(TextContent(item.headerHeartRateValue, Appearance.form.value, Colors.fg.primary))
                // GONE rather than INVISIBLE, so the sync row takes no space when it is off.
                syncCaloriesContainer.visibility = if (item.syncCtaEnabled) View.VISIBLE else View.GONE
                syncCalories.setTitle(root.context.keyToString("syncEnergyHeartRate", com.seltafen.fitness.R.string.syncEnergyHeartRate))
                // The position is read at tap time, so it stays correct after rows move.
                syncCalories.setOnClickListener { listener.onItemClick("session_sync_cta", item, holder.bindingAdapterPosition) }
            }
        }

        class Holder(val binding: ItemWorkoutSummaryHeaderBinding) : RecyclerView.ViewHolder(binding.root)
    }

    /**
     * Draws the done and share buttons. Only the share button is switched to the stroke style;
     * done keeps its default look.
     */
    private class FooterDelegate(private val listener: FormCellListener) :
        AbsListItemAdapterDelegate<WorkoutSummaryFooterCell, Cell, FooterDelegate.Holder>() {

        override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is WorkoutSummaryFooterCell

        override fun onCreateViewHolder(parent: ViewGroup) =
            Holder(ItemWorkoutSummaryFooterBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        /**
         * Both listeners are replaced on each bind, so a tap always reports the cell that is bound
         * now.
         */
        override fun onBindViewHolder(item: WorkoutSummaryFooterCell, holder: Holder, payloads: MutableList<Any>) {
            holder.binding.run {
                tvDone.setTitle(root.context.keyToString("done", com.seltafen.fitness.ui.R.string.done))
                btnShareAStory.setType(ButtonAppearance.ButtonType.Stroke)
                btnShareAStory.setTitle(root.context.keyToString("shareAStory", com.seltafen.fitness.R.string.shareAStory))
                tvDone.setOnClickListener { listener.onItemClick("session_done_cta", item, holder.bindingAdapterPosition) }
                btnShareAStory.setOnClickListener { listener.onItemClick("session_share_cta", item, holder.bindingAdapterPosition) }
            }
        }

        class Holder(val binding: ItemWorkoutSummaryFooterBinding) : RecyclerView.ViewHolder(binding.root)
    }
}
