/*
 * Draws the footer row of a workout detail card in a RecyclerView assembled from adapter
 * delegates. The delegate claims every list item that is a WorkoutDetailCardFooterCell, inflates
 * the footer layout and passes each cell to its view holder, along with the theme, the
 * structural-mode flag and the optional selection listener. On each bind, the holder colours the
 * connector bars and dot, builds a rest summary from styled text pieces, shows or hides the lower
 * bar and separator, and forwards clicks to the listener.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardFooterBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardFooterCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.OnCellSelectListener
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The three constructor values go unchanged to every view holder; the default theme is whatever
 * Theme.style holds when the delegate is built.
 */
class WorkoutDetailCardFooterDelegate(
    val theme: Theme.Style = Theme.style,
    val isStructuralMode: Boolean = false,
    val onCellSelectListener: OnCellSelectListener? = null
) :
    AbsListItemAdapterDelegate<WorkoutDetailCardFooterCell, Cell, WorkoutDetailCardFooterDelegate.WorkoutDetailCardFooterViewHolder>() {
    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean {
        return item is WorkoutDetailCardFooterCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardFooterViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(
            R.layout.workout_detail_card_footer,
            parent,
            false
        )
        return WorkoutDetailCardFooterViewHolder(view, theme, isStructuralMode, onCellSelectListener)
    }

    /**
     * Payloads are ignored, so a partial change still rebinds the whole footer.
     */
    override fun onBindViewHolder(
        item: WorkoutDetailCardFooterCell,
        holder: WorkoutDetailCardFooterViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    /**
     * The binding defaults to one bound over itemView, created once per holder and reused across
     * binds.
     */
    class WorkoutDetailCardFooterViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        val isStructuralMode: Boolean = false,
        val onCellSelectListener: OnCellSelectListener?,
        private val workoutDetailCardFooterBinding: WorkoutDetailCardFooterBinding = WorkoutDetailCardFooterBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        fun bind(cell: WorkoutDetailCardFooterCell) {
            workoutDetailCardFooterBinding.vVerticalBar.setBackgroundColor(
                Colors.connectorLine(
                    theme
                )
            )
            workoutDetailCardFooterBinding.vBelowBar.setBackgroundColor(
                Colors.connectorLine(
                    theme
                )
            )
            workoutDetailCardFooterBinding.ivWorkoutOutlineDot.setColorFilter(
                Colors.connectorDot(
                    theme
                )
            )
            // Highlights the row only when the cell is selected and structural mode is on; in
            // every other case the background is set to transparent, so a recycled holder does not
            // keep a previous highlight.
            workoutDetailCardFooterBinding.root.setBackgroundColor(
                if (cell.isSelected && isStructuralMode) Colors.bg.translucent(theme) else Color.TRANSPARENT
            )

            // Pieces are added in display order: the rest label, the rest duration, the in-between
            // text, a bullet, the last-rest duration, then the after-last text.
            val textContent = arrayListOf<TextContent>()

            // When a last rest follows the in-between sets, the group type names are left out
            val hasTrueRest =
                cell.isInBwSets && !cell.lastRest.isNullOrEmpty()

            textContent.add(
                TextContent(
                    workoutDetailCardFooterBinding.root.context.keyToString(
                        "rest", com.seltafen.fitness.ui.R.string.rest
                    ), Font.number.mdUnit, Colors.fg.gray(theme)
                )
            )
            // A null or blank rest leaves out the duration, and the label stands alone.
            if (!cell.rest.isNullOrBlank()) {
                textContent.add(
                    TextContent(
                        cell.rest.formatMinutesOfExercise(), Font.number.sm, Colors.fg.gray(
                            theme
                        )
                    )
                )
            }
            // The first name in groupType, lowercased, follows the in-between text after a space,
            // unless hasTrueRest is set.
            if (cell.isInBwSets) {
                textContent.add(
                    TextContent(
                        workoutDetailCardFooterBinding.root.context.keyToString(
                            "inbetween", com.seltafen.fitness.ui.R.string.inbetween
                        ) + " " + (if (hasTrueRest) "" else cell.groupType?.first?.lowercase()), Appearance.detail.body, Colors.fg.gray(
                            theme
                        )
                    )
                )
            }
            if (!cell.lastRest.isNullOrEmpty()) {
                // The rest label is always the first piece, so a size above 1 means a rest
                // duration or in-between text came before and needs a bullet. For example, with no
                // rest, isInBwSets false and a last rest set, the size is 1 and no bullet is
                // added.
                if (textContent.size > 1) {
                    val bullet = workoutDetailCardFooterBinding.root.context.getString(R.string.bullet)
                    textContent.add(
                        TextContent(
                            bullet,
                            Appearance.detail.body, color = Colors.fg.gray(
                                theme
                            )
                        )
                    )

                }
                textContent.add(
                    TextContent(
                        cell.lastRest.formatMinutesOfExercise(), Font.number.sm, Colors.fg.gray(
                            theme
                        )
                    )
                )

                // Uses the second name in groupType, in the same way the in-between text uses the
                // first.
                textContent.add(
                    TextContent(
                        workoutDetailCardFooterBinding.root.context.keyToString(
                            "afterLast", com.seltafen.fitness.ui.R.string.afterLast
                        ) + " " + (if (hasTrueRest) "" else cell.groupType?.second?.lowercase()),
                        Appearance.detail.body, Colors.fg.gray(
                            theme
                        )
                    )
                )
            }

            // All pieces go to the text view in one call, in the order they were added.
            workoutDetailCardFooterBinding.tvRestText.setContents(*textContent.toTypedArray())

            if (cell.showBelowBar) {
                workoutDetailCardFooterBinding.vBelowBar.visibility = View.VISIBLE
            } else {
                // INVISIBLE keeps the bar's space in the layout, so the row height does not
                // change.
                workoutDetailCardFooterBinding.vBelowBar.visibility = View.INVISIBLE
            }

            (cell.shrinkHeight).Visibility(workoutDetailCardFooterBinding.tvExerciseSeparator)
            // The listener is set again on each bind and captures the cell bound at that time, so
            // a recycled row reports its current cell; with no listener, a click does nothing.
            workoutDetailCardFooterBinding.root.setOnClickListener {
                onCellSelectListener?.onCellSelected(cell)
            }
        }
    }
}
