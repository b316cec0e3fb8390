package com.seltafen.fitness.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.LogWorkoutDelegateBinding
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.layoutCells.LogWorkoutItemCell
import com.seltafen.repository.data.config.LogWorkoutConfig

/**
 * The kinds of workout in the log workout sheet, by name; a tap hands the kind to the listener.
 */
class LogWorkoutAdapter(
    private val items: List<LogWorkoutItemCell>,
    private val listener: LogWorkoutClick
) : RecyclerView.Adapter<LogWorkoutAdapter.LogWorkoutViewHolder>() {

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        LogWorkoutViewHolder(LogWorkoutDelegateBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: LogWorkoutViewHolder, position: Int) = holder.bind(items[position])

    inner class LogWorkoutViewHolder(private val binding: LogWorkoutDelegateBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(item: LogWorkoutItemCell) {
            binding.tvTitle.setContent(TextContent(item.workoutConfig.name ?: item.id, Appearance.barTitle, Colors.fg.primary))
            binding.root.setOnClickListener { listener.onItemClick(item.id, item.workoutConfig) }
        }
    }

    interface LogWorkoutClick {
        fun onItemClick(id: String, workoutConfig: LogWorkoutConfig)
    }
}
