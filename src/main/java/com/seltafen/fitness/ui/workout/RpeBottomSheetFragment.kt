/*
 * Builds a fixed list of choices from its arguments when the view is created, and shows them
 * through a small inline adapter. A tap hands the tapped cell to the parent fragment and then
 * dismisses, so the chosen value travels as the cell's own string value. The expandable flag opens
 * the sheet fully once it starts.
 */
package com.seltafen.fitness.ui.workout

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogBodyPartScoreSheetBinding
import com.seltafen.fitness.databinding.LayoutBodyPartScoreInfoBinding
import com.seltafen.fitness.modules.workout.NonRpeItemCell
import com.seltafen.fitness.modules.workout.RPE
import com.seltafen.fitness.modules.workout.RpeItemCell
import com.seltafen.fitness.modules.workout.WorkoutUtils
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.repository.core.TrainerRepository
import com.google.android.material.bottomsheet.BottomSheetBehavior

/**
 * Picks the intensity of a finished workout: the trainer's RPE levels when RPE feedback is on,
 * else the plain intensity steps. The chosen cell goes to the parent fragment, which implements
 * [OnRPEInteractionListener], and the sheet closes.
 */
class RpeBottomSheetFragment : BaseBottomSheetFragment<DialogBodyPartScoreSheetBinding>() {

    /**
     * Implemented by the parent fragment. A parent without it still sees the sheet close, but
     * receives nothing.
     */
    interface OnRPEInteractionListener {
        fun onRPESelected(cell: Cell)
    }

    companion object {
        private const val KEY_FEEDBACK_ENABLED = "feedback_enabled"
        private const val KEY_EXPANDABLE = "expandable"
        private const val KEY_SAVED_STATE = "saved_state"

        /**
         * savedState marks the current choice: an RPE value when feedback is on, and an intensity
         * index otherwise.
         */
        fun instance(isFeedBackEnabled: Boolean, isExpandableSheet: Boolean, savedState: Int) =
            RpeBottomSheetFragment().apply {
                arguments = Bundle().apply {
                    putBoolean(KEY_FEEDBACK_ENABLED, isFeedBackEnabled)
                    putBoolean(KEY_EXPANDABLE, isExpandableSheet)
                    putInt(KEY_SAVED_STATE, savedState)
                }
            }
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogBodyPartScoreSheetBinding.inflate(inflater, container, false)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set in onCreate because a dialog fragment's style must be in place before its dialog is
        // created.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.root?.setBackgroundColor(Colors.bg.popup)
        _binding?.recyclerView?.adapter = RpeAdapter(cells())
    }

    /**
     * With RPE on, the saved state is the RPE value; otherwise it is the index of the intensity
     * step, and each step's value is its 1-based position.
     */
    fun cells(): List<Cell> {
        // With RPE on, every whole number from the lowest to the highest level key becomes a
        // choice, including numbers with no level of their own; without a trainer the range is
        // RPE.VALUE_1 to RPE.VALUE_10. With RPE off, the first step shows "1" and is selected when
        // saved is 0, which is also what a missing argument reads as.
        val args = requireArguments()
        val saved = args.getInt(KEY_SAVED_STATE)
        return if (args.getBoolean(KEY_FEEDBACK_ENABLED)) {
            val levels = TrainerRepository.trainer?.getRPELevels()
            val from = levels?.keys?.minOrNull() ?: RPE.VALUE_1.value
            val to = levels?.keys?.maxOrNull() ?: RPE.VALUE_10.value
            (from..to).map { RpeItemCell("$it", WorkoutUtils.getRpeTitle(context, it), it == saved) }
        } else {
            WorkoutUtils.workoutFeedbackList.mapIndexed { index, item ->
                NonRpeItemCell("${index + 1}", item.second, index == saved)
            }
        }
    }

    /**
     * dismissAllowingStateLoss closes the sheet even after the host's state was saved, where a
     * plain dismiss would throw.
     */
    private fun onSelected(cell: Cell) {
        (parentFragment as? OnRPEInteractionListener)?.onRPESelected(cell)
        dismissAllowingStateLoss()
    }

    override fun onStart() {
        super.onStart()
        // Done in onStart, when the sheet's content is attached to its container; expanding skips
        // the collapsed peek height.
        if (requireArguments().getBoolean(KEY_EXPANDABLE)) {
            BottomSheetBehavior.from(requireView().parent as View).state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    /**
     * Binds both kinds of item the same way; any other cell type is left unbound.
     */
    private inner class RpeAdapter(val cells: List<Cell>) : RecyclerView.Adapter<RpeAdapter.RpeHolder>() {
        inner class RpeHolder(val binding: LayoutBodyPartScoreInfoBinding) : RecyclerView.ViewHolder(binding.root)

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            RpeHolder(LayoutBodyPartScoreInfoBinding.inflate(LayoutInflater.from(parent.context), parent, false))

        override fun getItemCount() = cells.size

        override fun onBindViewHolder(holder: RpeHolder, position: Int) {
            val cell = cells[position]
            val (value, title, selected) = when (cell) {
                is RpeItemCell -> Triple(cell.value, cell.title, cell.isSelected)
                is NonRpeItemCell -> Triple(cell.value, cell.title, cell.isSelected)
                else -> return
            }
            // The selected choice is drawn in the workout tint, and the rest in the primary
            // colour.
            val color = if (selected) Colors.tints.workout else Colors.fg.primary
            holder.binding.tvScoreValue.setContent(TextContent(value, Font.number.md, color))
            holder.binding.tvTitle.setContent(TextContent(title, Font.body.mediumHeavy, color))
            holder.binding.tvDescription.visibility = View.GONE
            holder.binding.root.setOnClickListener { onSelected(cell) }
        }
    }
}
