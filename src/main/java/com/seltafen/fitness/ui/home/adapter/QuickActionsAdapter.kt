package com.seltafen.fitness.ui.home.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellCommonOptionBinding
import com.seltafen.fitness.home.DashboardStyle
import com.seltafen.fitness.modules.home.cell.QuickActionCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.repository.platform.data.domain.config.dashboard.QuickActionType

/**
 * The rows of the dashboard's quick actions card; a tap on an enabled row hands its action and
 * link to the listener.
 */
class QuickActionsAdapter(private val listener: QuickActionsAdapterListener) :
    RecyclerView.Adapter<QuickActionsAdapter.QuickActionViewHolder>() {

    private var actions: List<QuickActionCell> = emptyList()

    fun setData(actions: List<QuickActionCell>) {
        this.actions = actions
        notifyDataSetChanged()
    }

    override fun getItemCount() = actions.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
        QuickActionViewHolder(CellCommonOptionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(holder: QuickActionViewHolder, position: Int) =
        holder.bind(actions[position], position == actions.lastIndex)

    inner class QuickActionViewHolder(private val binding: CellCommonOptionBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(action: QuickActionCell, isLast: Boolean) = binding.run {
            ivIcon.setImageResource(action.icon)
            ivIcon.setColorFilter(Colors.iconTint)
            ivRightIcon.setImageResource(action.viewIcon)
            tvTitle.setContent(TextContent(action.name, DashboardStyle.TextOnSide.titleFont, DashboardStyle.TextOnSide.titleColor))
            divider.setBackgroundColor(Colors.strokes.regular)
            Visibility(!isLast, divider)
            root.alpha = if (action.enabled) 1f else 0.5f
            layoutOption.setOnClickListener {
                if (action.enabled) listener.onQuickActionClicked(action.type, action.deeplink)
            }
        }
    }

    interface QuickActionsAdapterListener {
        fun onQuickActionClicked(type: QuickActionType, link: String?)
    }
}
