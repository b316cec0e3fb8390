/*
 * An adapter delegate that draws a single save button for a SaveTracksCell and forwards taps to
 * SaveListener. Its enabled state, opacity and click guard all follow the cell's isDeleting flag,
 * which is read at bind time.
 */
package com.seltafen.fitness.profile

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.databinding.CellBaseButtonBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.profile.cell.trackmeasurementcells.SaveTracksCell
import com.seltafen.fitness.ui.cell.Cell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The save button under tracked values; it is disabled while rows are being deleted.
 */
class SaveTracksDelegate(private val saveListener: SaveListener) :
    AbsListItemAdapterDelegate<SaveTracksCell, Cell, SaveTracksDelegate.SaveHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int) = item is SaveTracksCell

    override fun onCreateViewHolder(parent: ViewGroup) =
        SaveHolder(CellBaseButtonBinding.inflate(LayoutInflater.from(parent.context), parent, false))

    override fun onBindViewHolder(item: SaveTracksCell, holder: SaveHolder, payloads: MutableList<Any>) {
        // The title comes from keyToString with the key "save", and the save string resource is
        // passed with it.
        holder.binding.btnAction.setTitle(holder.binding.root.context.keyToString("save", com.seltafen.fitness.ui.R.string.save))
        holder.binding.btnAction.isEnabled = !item.isDeleting
        // Half opacity makes the disabled state visible, because a disabled button alone may not
        // look different.
        holder.binding.btnAction.alpha = if (item.isDeleting) 0.5f else 1f
        // The click listener checks the bound cell again, so onSave never runs for a cell marked
        // as deleting.
        holder.binding.btnAction.setOnClickListener { if (!item.isDeleting) saveListener.onSave() }
    }

    class SaveHolder(val binding: CellBaseButtonBinding) : RecyclerView.ViewHolder(binding.root)
}
