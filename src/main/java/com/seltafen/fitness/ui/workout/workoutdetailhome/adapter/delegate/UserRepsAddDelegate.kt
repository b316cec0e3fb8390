package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellBaseButtonBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.ButtonAppearance
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.ExerciseRepsAddNewCell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The "add set" row under a set log; it does nothing while rows are being deleted.
 */
class UserRepsAddDelegate(private val listener: OnAddSetClickListener) :
    AbsListItemAdapterDelegate<ExerciseRepsAddNewCell, Cell, UserRepsAddDelegate.AddHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is ExerciseRepsAddNewCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        AddHolder(CellBaseButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: ExerciseRepsAddNewCell, holder: AddHolder, payloads: MutableList<Any>) {
        holder.binding.btnAction.setType(ButtonAppearance.ButtonType.Stroke)
        holder.binding.btnAction.setTitle(holder.binding.root.context.keyToString("addSet", com.seltafen.fitness.R.string.addSet))
        holder.binding.btnAction.alpha = if (item.isDeleting) 0.5f else 1f
        holder.binding.btnAction.setOnClickListener { if (!item.isDeleting) listener.onAddSet() }
    }

    class AddHolder(val binding: CellBaseButtonBinding) : RecyclerView.ViewHolder(binding.root)
}
