/*
 * Backs a tile question's list. The caller owns items, and the adapter never adds or removes
 * entries itself. Each TileCell is drawn as a selectable tile and a TileAddCell as a text field
 * for a new answer. Taps, deletions, typing and a confirmed new answer all go back through
 * ItemButtonClick. updateArray supplies the user's typed answers, which decide where a delete
 * label appears.
 */
package com.seltafen.fitness.ui.onboarding.adapter

import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.widget.doAfterTextChanged
import androidx.core.view.ViewCompat
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.modules.profile.onboarding.cell.TileAddCell
import com.seltafen.fitness.modules.profile.onboarding.cell.TileCell
import com.seltafen.fitness.ui.cell.Cell

/**
 * The options of a tile question, each a tile that is chosen by a tap, and, where the question
 * takes the user's own answer, a last tile to type it in. Tiles the user added can be removed.
 */
class TileAdapter(
    val items: MutableList<Cell>,
    private val itemButtonClick: ItemButtonClick,
    private val onTileItemEdited: OnTileItemEdited
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface ItemButtonClick {
        fun onItemClick(position: Int, isUserAdded: Boolean)
        fun onItemAdd(value: String)
        fun onItemDelete(pos: Int)
        fun onCurrentTileSelected(pos: Int)
        fun onAddTextChanged(value: String)
    }

    interface OnTileItemEdited {
        fun onItemEdited(value: String, pos: Int, oldData: String)
    }

    /**
     * Texts of the answers the user typed. A tile whose text is in this list gets a delete label
     * even when its cell is not marked as user-added.
     */
    private var userAnswers: List<String> = emptyList()

    /**
     * The answers the user typed in for this question; their tiles can be removed.
     */
    fun updateArray(list: List<String>) {
        userAnswers = list
        // A full refresh redraws every row, which also empties the add field, since bindAdd clears
        // it.
        notifyDataSetChanged()
    }

    override fun getItemCount() = items.size

    /**
     * Any cell that is not a TileAddCell is treated as a tile.
     */
    override fun getItemViewType(position: Int) = if (items[position] is TileAddCell) TYPE_ADD else TYPE_TILE

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val layout = if (viewType == TYPE_ADD) R.layout.item_onboarding_tile_add else R.layout.item_onboarding_tile
        return object : RecyclerView.ViewHolder(inflater.inflate(layout, parent, false)) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val cell = items[position]
        // The add row's layout has an EditText as its root view, hence the cast.
        if (cell is TileCell) bindTile(holder.itemView, cell, holder) else bindAdd(holder.itemView as EditText, holder)
    }

    private fun bindTile(view: View, cell: TileCell, holder: RecyclerView.ViewHolder) {
        val context = view.context
        val title = ViewCompat.requireViewById<TextView>(view, R.id.tvTile)
        title.text = cell.tileAddData.text
        // buttonClicked drives the background, the text colour and the selected state together, so
        // all three always agree.
        title.setBackgroundColor(
            ContextCompat.getColor(context, if (cell.buttonClicked) R.color.profile_tile_selected else R.color.profile_tile_unselected)
        )
        title.setTextColor(
            ContextCompat.getColor(context, if (cell.buttonClicked) R.color.profile_tile_text_selected else R.color.profile_tile_text)
        )
        title.isSelected = cell.buttonClicked
        title.setOnClickListener {
            // The position is read when the tap happens rather than captured at bind, because the
            // row may have moved since. NO_POSITION means the row is being removed, so the tap is
            // ignored.
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) itemButtonClick.onItemClick(pos, cell.tileAddData.isUserAdded)
        }
        val delete = ViewCompat.requireViewById<TextView>(view, R.id.tvTileDelete)
        delete.visibility = if (cell.tileAddData.isUserAdded || userAnswers.contains(cell.tileAddData.text)) View.VISIBLE else View.GONE
        delete.setOnClickListener {
            val pos = holder.bindingAdapterPosition
            if (pos != RecyclerView.NO_POSITION) itemButtonClick.onItemDelete(pos)
        }
    }

    private fun bindAdd(editText: EditText, holder: RecyclerView.ViewHolder) {
        // The field is emptied on every bind, so a recycled or redrawn add row never shows old
        // text.
        editText.setText("")
        // getOrNull turns NO_POSITION, which is -1, into null, so focus changes on a detached row
        // change no cell.
        editText.setOnFocusChangeListener { _, hasFocus ->
            val pos = holder.bindingAdapterPosition
            (items.getOrNull(pos) as? TileAddCell)?.selected = hasFocus
        }
        editText.doAfterTextChanged { itemButtonClick.onAddTextChanged(it?.toString()?.trim().orEmpty()) }
        // Enter from a hardware key counts the same as the keyboard's Done. Text is trimmed, so "
        // Yoga " is added as "Yoga" and spaces alone add nothing. The field is reported as empty
        // before the add. The action is consumed whenever it was a Done, even when there is no
        // text.
        editText.setOnEditorActionListener { _, actionId, event ->
            val done = actionId == EditorInfo.IME_ACTION_DONE || event?.keyCode == KeyEvent.KEYCODE_ENTER
            val text = editText.text?.toString()?.trim().orEmpty()
            if (done && text.isNotEmpty()) {
                itemButtonClick.onAddTextChanged("")
                itemButtonClick.onItemAdd(text)
            }
            done
        }
    }

    companion object {
        private const val TYPE_TILE = 0
        private const val TYPE_ADD = 1
    }
}
