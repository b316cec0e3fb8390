/*
 * Renders an editable notes box for an exercise cell and reports each edit of its text through
 * onNotesChanged. The delegate accepts any ExNotesCell, inflates layout_ex_notes and hands the
 * cell to its holder. The holder applies margins, padding, colours and fonts, fills in the title,
 * text and hint, and then attaches a fresh text watcher. It keeps the last watcher it attached, so
 * each rebind can detach it before setting new text and the cell's own text is not reported as an
 * edit.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.view.updateLayoutParams
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.LayoutExNotesBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.support.extension.dpToPixels
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.ExNotesCell
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

class ExNotesDelegate(val onNotesChanged: (String) -> Unit) :
    AbsListItemAdapterDelegate<ExNotesCell, Cell, ExNotesDelegate.ExNotesHolder>() {

    override fun isForViewType(item: Cell, items: MutableList<Cell>, position: Int): Boolean =
        item is ExNotesCell

    override fun onCreateViewHolder(parent: ViewGroup): ExNotesHolder {
        return ExNotesHolder(
            LayoutInflater.from(parent.context)
                .inflate(R.layout.layout_ex_notes, parent, false)
        )
    }

    override fun onBindViewHolder(
        item: ExNotesCell,
        holder: ExNotesHolder,
        payloads: MutableList<Any>
    ) {
        // Payloads are ignored, so every bind, whether full or partial, reruns the whole bind.
        holder.bind(item)
    }


    inner class ExNotesHolder(
        itemView: View,
        private val layoutExNotesBinding: LayoutExNotesBinding = LayoutExNotesBinding.bind(itemView)
    ) : RecyclerView.ViewHolder(itemView) {

        /**
         * Holds the watcher from the last bind so it can be removed before the view is reused for
         * another cell; it is null until the first bind.
         */
        private var notesWatcher: TextWatcher? = null

        /**
         * Runs on every bind, but the dp values are fixed, so repeating it only reapplies the same
         * layout in pixels.
         */
        private fun configure() {
            layoutExNotesBinding.run {
                tvTitle.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    marginStart = dpToPixels(15)
                    marginEnd = dpToPixels(15)
                    topMargin = dpToPixels(25)
                }

                etNotes.updateLayoutParams<ViewGroup.MarginLayoutParams> {
                    topMargin = dpToPixels(15)
                }

                etNotes.setPadding(
                    dpToPixels(15),
                    dpToPixels(15),
                    dpToPixels(15),
                    dpToPixels(15)
                )

                etNotes.setBackgroundColor(Colors.bg.card)

                etNotes.setContent(
                    TextContent(
                        null,
                        Appearance.form.label,
                        Colors.fg.primary
                    )
                )
            }
        }

        fun bind(cell: ExNotesCell): TextWatcher {
            layoutExNotesBinding.run {
                configure()
                tvTitle.setContent(
                    TextContent(
                        root.context.keyToString(
                            "exerciseNotesTitle",
                            com.seltafen.fitness.ui.R.string.exerciseNotesTitle
                        ),
                        Appearance.form.title,
                        Colors.fg.primary
                    )
                )

                // The old watcher must be removed before setText. Otherwise setText would fire it
                // and pass the new cell's notes to onNotesChanged as if the user had typed them,
                // and watchers would pile up across rebinds.
                notesWatcher?.let { etNotes.removeTextChangedListener(it) }
                etNotes.setText(cell.notes)

                etNotes.setHintTextColor(Colors.fg.light)
                etNotes.hint = root.context.keyToString(
                    "exerciseNotesPlaceholder",
                    com.seltafen.fitness.ui.R.string.exerciseNotesPlaceholder
                )

                // doAfterTextChanged adds a new listener and returns it, so it can be stored here
                // and removed on the next bind.
                val watcher = etNotes.doAfterTextChanged {
                    onNotesChanged(it.toString())
                }
                notesWatcher = watcher
                // onBindViewHolder discards this return value; the stored field is what the next
                // bind uses.
                return watcher
            }
        }
    }
}
