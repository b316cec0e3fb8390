/*
 * Renders the header row of a workout detail card in a RecyclerView built from Cell items, through
 * the AdapterDelegates library. The delegate claims WorkoutDetailCardHeaderCell items, inflates
 * the header layout and builds a view holder that carries the delegate's theme, structural-mode
 * flag and optional callback. On each bind the holder paints the timeline dot and bar, then fills
 * the count, its unit, an optional type tag and a notes button from the cell.
 */
package com.seltafen.fitness.ui.workout.workoutdetailhome.adapter.delegate

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.seltafen.fitness.R
import com.seltafen.fitness.databinding.WorkoutDetailCardHeaderBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.WorkoutDetailCardHeaderCell
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.Theme
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.workout.OnAdvanceModeOptions
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.WorkoutSetType
import com.hannesdorfmann.adapterdelegates4.AbsListItemAdapterDelegate

/**
 * The constructor values are passed unchanged into every holder this delegate creates. By default
 * it uses the global Theme.style, non-structural mode and no callback.
 */
class WorkoutDetailCardHeaderDelegate(
    val theme: Theme.Style = Theme.style,
    val isStructuralMode: Boolean = false,
    val onAdvanceModeOptions: OnAdvanceModeOptions? = null
) :
    AbsListItemAdapterDelegate<WorkoutDetailCardHeaderCell, Cell, WorkoutDetailCardHeaderDelegate.WorkoutDetailCardHeaderViewHolder>() {

    override fun isForViewType(
        item: Cell,
        items: MutableList<Cell>,
        position: Int
    ): Boolean {
        return item is WorkoutDetailCardHeaderCell
    }

    override fun onCreateViewHolder(parent: ViewGroup): WorkoutDetailCardHeaderViewHolder {
        // The view is inflated with attachToRoot set to false because RecyclerView attaches item
        // views itself.
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.workout_detail_card_header, parent, false)
        return WorkoutDetailCardHeaderViewHolder(
            view,
            theme,
            isStructuralMode,
            onAdvanceModeOptions
        )
    }

    /**
     * Payloads are ignored, so a partial change still rebinds the whole row.
     */
    override fun onBindViewHolder(
        item: WorkoutDetailCardHeaderCell,
        holder: WorkoutDetailCardHeaderViewHolder,
        payloads: MutableList<Any>
    ) {
        holder.bind(item)
    }

    class WorkoutDetailCardHeaderViewHolder(
        itemView: View,
        private val theme: Theme.Style,
        private val isStructuralMode: Boolean,
        private val onAdvanceModeOptions: OnAdvanceModeOptions?,
        private val workoutDetailCardHeaderBinding: WorkoutDetailCardHeaderBinding = WorkoutDetailCardHeaderBinding.bind(
            itemView
        )
    ) :
        RecyclerView.ViewHolder(itemView) {

        /**
         * Every view is set on every call because RecyclerView reuses holders for other cells, and
         * a value left unset would keep the previous cell's state.
         */
        fun bind(workoutDetailCardHeaderCell: WorkoutDetailCardHeaderCell) {
            workoutDetailCardHeaderBinding.workoutDarkDot.setColorFilter(
                Colors.connectorDot(
                    theme,
                    Colors.tints.workout
                )
            )

            workoutDetailCardHeaderBinding.vBar.setBackgroundColor(Colors.connectorLine(theme))

            // An AMRAP cell shows its duration through formatMinutesOfExercise, or null when the
            // duration is null. Any other type shows the raw set count, so setsCount 3 gives "3".
            val reps = if (workoutDetailCardHeaderCell.type == WorkoutSetType.AMRAP.value)
                workoutDetailCardHeaderCell.duration?.let {
                    formatMinutesOfExercise(it)
                }
            else workoutDetailCardHeaderCell.setsCount.toString()
            workoutDetailCardHeaderBinding.tvRepsCount.setContent(
                TextContent(
                    reps,
                    Appearance.form.title,
                    Colors.fg.primary(theme)
                )
            )

            // The safe-call chain yields false when the type is null, unknown to
            // ExerciseTypeWo.from, or has no segment config. Only a config with showsTag true
            // produces a tag.
            val typeId = ExerciseTypeWo.from(workoutDetailCardHeaderCell.type.orEmpty())
                ?.segmentConfig()
                ?.showsTag == true
            val text = if (typeId)
                keyToString(
                    workoutDetailCardHeaderBinding.root.context,
                    workoutDetailCardHeaderCell.type.toString()
                ).uppercase()
            else
                ""
            // The tag's visibility is decided from the text and not from typeId, so a type whose
            // lookup gives a blank string still hides the view.
            Visibility(text.isNotBlank(), workoutDetailCardHeaderBinding.tvType)
            workoutDetailCardHeaderBinding.tvType.setContent(
                TextContent(
                    text,
                    Appearance.form.tag,
                    Colors.tints.workout
                )
            )

            // The notes button depends on both conditions: the cell must have non-empty notes, and
            // the delegate must not be in structural mode.
            Visibility(
                workoutDetailCardHeaderCell.notes.isNullOrEmpty().not() && isStructuralMode.not(),
                workoutDetailCardHeaderBinding.ivCta
            )

            // The listener is replaced on every bind so a recycled row reports its current cell.
            // With no callback the click does nothing.
            workoutDetailCardHeaderBinding.ivCta.setOnClickListener {
                onAdvanceModeOptions?.onNotes(workoutDetailCardHeaderCell)
            }

            // This uses the same AMRAP test as the count. An AMRAP row shows only its duration,
            // without a unit label.
            Visibility(
                workoutDetailCardHeaderCell.type != WorkoutSetType.AMRAP.value,
                workoutDetailCardHeaderBinding.tvRepsText
            )
            val textTemp =
                if (workoutDetailCardHeaderCell.type == WorkoutSetType.AMRAP.value) {
                    ""
                } else {
                    // A missing type becomes an empty string before lookup. If the lookup fails or
                    // isSet() is false, the label falls back to rounds.
                    val t = ExerciseTypeWo.from(workoutDetailCardHeaderCell.type ?: "")
                        ?.segmentConfig()?.isSet() == true
                    if (t) {
                        // getQuantityText chooses the plural form from setsCount under the device
                        // locale. For example, in English 1 selects the singular form and 4 the
                        // plural form.
                        workoutDetailCardHeaderBinding.root.context.resources.getQuantityText(
                            R.plurals.sets,
                            workoutDetailCardHeaderCell.setsCount
                        )
                    } else {
                        workoutDetailCardHeaderBinding.root.context.resources.getQuantityText(
                            R.plurals.rounds,
                            workoutDetailCardHeaderCell.setsCount
                        )
                    }

                }
            workoutDetailCardHeaderBinding.tvRepsText.setContent(
                TextContent(
                    textTemp,
                    Appearance.form.unit,
                    Colors.fg.primary(theme)
                )
            )
        }
    }
}
