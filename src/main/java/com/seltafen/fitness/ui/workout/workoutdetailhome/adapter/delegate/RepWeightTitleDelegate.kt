package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.PopupMenu
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellFormSpinnerBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.RepWeightExerciseTitleCell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The exercise picker above a set log. Picking an exercise hands a copy of the cell with the new
 * choice to onAltChangeDefault; while rows are being deleted the picker does not open.
 */
class RepWeightTitleDelegate(private val onAltChangeDefault: (Cell) -> Unit) :
    AbsListItemAdapterDelegate<RepWeightExerciseTitleCell, Cell, RepWeightTitleDelegate.TitleHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is RepWeightExerciseTitleCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        TitleHolder(CellFormSpinnerBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: RepWeightExerciseTitleCell, holder: TitleHolder, payloads: MutableList<Any>) {
        val binding = holder.binding
        binding.root.setBackgroundColor(Colors.bg.card)
        binding.tvKey.setContent(TextContent(binding.root.context.keyToString("exercise", com.seltafen.fitness.R.string.exercise),
            Appearance.form.label, Colors.fg.dark))
        binding.tvValue.setContent(TextContent(item.selectedAlt.name, Appearance.form.label, Colors.fg.primary))
        binding.tvValue.setOnClickListener { view ->
            if (item.isDeleting) return@setOnClickListener
            val popup = PopupMenu(view.context, view)
            item.alternates.forEachIndexed { index, alt -> popup.menu.add(0, index, index, alt.name) }
            popup.setOnMenuItemClickListener { menuItem ->
                onAltChangeDefault(item.copy(selectedAlt = item.alternates[menuItem.itemId]))
                true
            }
            popup.show()
        }
    }

    class TitleHolder(val binding: CellFormSpinnerBinding) : RecyclerView.ViewHolder(binding.root)
}
