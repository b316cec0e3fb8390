/*
 * A RecyclerView adapter for a tile question. Options show their chosen state, and an add tile is
 * an EditText where the user types their own answer. Choices live in the cells' isSelected fields
 * and are changed in place. Each tap or new item list then redraws every row with
 * notifyDataSetChanged. Single-choice mode clears all options before applying a tap.
 */
package com.seltafen.fitness.questionaire

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.onboarding.AddTileCell
import com.seltafen.fitness.modules.profile.onboarding.OptionCell
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.interfaces.OnCellClickListner

/**
 * The options of a tile question; a tap chooses an option, and an add tile takes the user's own
 * answer.
 */
class TileQuestAdapter(
    private val cellClickListener: OnCellClickListner,
    private val addTileListener: AddTileListener,
    private val tileQuestListener: TileQuestListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface AddTileListener {
        fun onAddClicked()
    }

    interface TileQuestListener {
        fun onDelete(optionCell: OptionCell)
        fun onItemAdded(text: String)
    }

    /**
     * Replacing the list redraws every row, since no diff is computed.
     */
    var items: List<Cell> = emptyList()
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    /**
     * Whether more than one option may be chosen.
     */
    var multiSelect = false

    override fun getItemCount() = items.size

    /**
     * View type 1 is the add tile and 0 is every other cell; onCreateViewHolder picks the layout
     * by the same numbers.
     */
    override fun getItemViewType(position: Int) = if (items[position] is AddTileCell) 1 else 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val layout = if (viewType == 1) R.layout.item_onboarding_tile_add else R.layout.item_onboarding_tile
        // A plain holder is enough because binding looks views up on itemView each time.
        return object : RecyclerView.ViewHolder(LayoutInflater.from(parent.context).inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (val cell = items[position]) {
            is OptionCell -> bindOption(holder.itemView, cell)
            is AddTileCell -> (holder.itemView as EditText).apply {
                setText(cell.text)
                // Focus marks the add tile as chosen, and gaining focus also notifies
                // addTileListener.
                setOnFocusChangeListener { _, hasFocus ->
                    cell.isSelected = hasFocus
                    if (hasFocus) addTileListener.onAddClicked()
                }
                // The typed answer is stored trimmed, so "  yoga " is kept as "yoga".
                doAfterTextChanged { cell.text = it?.toString()?.trim() }
            }
        }
    }

    private fun bindOption(view: View, cell: OptionCell) {
        // A null isSelected counts as not chosen.
        val selected = cell.isSelected == true
        val title = ViewCompat.requireViewById<TextView>(view, R.id.tvTile)
        title.text = cell.option
        title.isSelected = selected
        title.setBackgroundColor(
            ContextCompat.getColor(view.context, if (selected) R.color.profile_tile_selected else R.color.profile_tile_unselected)
        )
        title.setTextColor(
            ContextCompat.getColor(view.context, if (selected) R.color.profile_tile_text_selected else R.color.profile_tile_text)
        )
        title.setOnClickListener {
            // In single-choice mode every option is cleared first. Tapping an already chosen
            // option therefore leaves none chosen, because the next line sets it to !true.
            if (!multiSelect) items.filterIsInstance<OptionCell>().forEach { it.isSelected = false }
            // The value used is the one captured at bind, which matches the cell because every tap
            // redraws all rows.
            cell.isSelected = !selected
            notifyDataSetChanged()
        }
        val delete = ViewCompat.requireViewById<TextView>(view, R.id.tvTileDelete)
        // Only options the user added themselves show a delete control.
        delete.visibility = if (cell.isUserAdded == true) View.VISIBLE else View.GONE
        // Deletion is left to the listener; this adapter does not remove the cell from items.
        delete.setOnClickListener { tileQuestListener.onDelete(cell) }
    }
}
