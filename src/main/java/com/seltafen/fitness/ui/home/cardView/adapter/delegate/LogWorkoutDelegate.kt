/*
 * Shows each LogWorkoutCell in a mixed Cell list as a title row. The adapter routes items here
 * through isForViewType, inflates the row in onCreateViewHolder, and hands the cell to the holder
 * in onBindViewHolder. A tap on the title passes that cell to onCellClick.
 */
package com.seltafen.fitness.ui.home.cardView.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.LogWorkoutDelegateBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.home.cell.homeActivity.LogWorkoutCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class LogWorkoutDelegate(private val onCellClick: (Cell) -> Unit) :
    AbsListItemAdapterDelegate<LogWorkoutCell, Cell, LogWorkoutDelegate.LogWorkoutViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup): LogWorkoutViewHolder {
        return LogWorkoutViewHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.log_workout_delegate, parent, false)
            , onCellClick
        )
    }

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is LogWorkoutCell

    override fun onBindViewHolder(
        item: LogWorkoutCell,
        holder: LogWorkoutViewHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so partial updates redo the full bind.
        holder.bind(item)
    }

    class LogWorkoutViewHolder(
        itemView: View,
        val onCellClick: (Cell) -> Unit,
        private val logWorkoutDelegate: LogWorkoutDelegateBinding = LogWorkoutDelegateBinding.bind(
            itemView
        )
    ) : RecyclerView.ViewHolder(itemView) {
        fun bind(item: LogWorkoutCell) {
            logWorkoutDelegate.tvTitle.text =
                logWorkoutDelegate.root.context.keyToString(
                    "logWorkout",
                    com.seltafen.fitness.ui.R.string.logWorkout
                )
            // The listener is replaced on every bind, so a recycled holder reports the cell it now
            // shows.
            logWorkoutDelegate.tvTitle.setOnClickListener {
                onCellClick.invoke(item)
            }
        }
    }
}
