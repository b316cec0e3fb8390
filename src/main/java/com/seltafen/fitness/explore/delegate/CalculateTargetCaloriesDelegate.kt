/*
 * Adapter delegate that claims only CalculateNutritionCell items and inflates a fresh
 * ItemCardActionBinding for each view holder. Each bind hides the action icon, sets the
 * calculate-target text in list-title style, and makes a tap on the card call the callback given
 * at construction. The cell carries no data of its own here; every bind looks the same.
 */
package com.seltafen.fitness.explore.delegate

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.ItemCardActionBinding
import com.seltafen.fitness.modules.home.cell.homeActivity.CalculateNutritionCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.extension.setSafeOnClickListener
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView

/**
 * The card asking a user without a calorie target to calculate one; a tap opens onboarding.
 */
class CalculateTargetCaloriesDelegate(private val onCalculateClicked: () -> Unit) :
    AbsListItemAdapterDelegate<CalculateNutritionCell, Cell, CalculateTargetCaloriesDelegate.ViewHolder>() {

    /**
     * All other cells are left to the adapter's other delegates.
     */
    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) =
        item is CalculateNutritionCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        ViewHolder(ItemCardActionBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: CalculateNutritionCell, holder: ViewHolder, payloads: MutableList<Any>) {
        holder.binding.apply {
            // Only the text is shown; the action icon is hidden on every bind.
            Visibility(false, ivAction)
            tvAction.setContent(
                TextContent(root.context.getString(R.string.calculateTargetCalories), Appearance.list.title, Colors.fg.primary)
            )
            // Set on each bind, replacing any earlier listener on the recycled view.
            root.setSafeOnClickListener { onCalculateClicked() }
        }
    }

    /**
     * Keeps the binding so a bind reuses its views instead of looking them up.
     */
    class ViewHolder(val binding: ItemCardActionBinding) : RecyclerView.ViewHolder(binding.root)
}
