/*
 * Shows a bottom sheet with the logged sets, update date, title and notes of one exercise in a
 * live workout. The data comes from a LiveWorkoutViewModel that is shared with the parent
 * fragment, or with the workout_details fragment when there is no parent. onViewCreated picks the
 * exercise in this order: the cell index argument from instance(), then the index of the view
 * model's next exercise cell, then the active or upcoming exercise's history. Each set becomes an
 * inflated row whose text getSetInfoSpannedText builds from the tracker types encoded in the
 * exercise info id. Closing the sheet asks the view model to resume the workout, unless the graph
 * button closed it.
 */
package com.seltafen.fitness.ui.workout

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogExerciseLogHistoryBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.modules.workout.ExTracker
import com.seltafen.fitness.support.helper.DateHelper
import com.seltafen.fitness.support.utils.Visibility
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.WorkoutAppearance
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.contract.FragmentNavigation
import com.seltafen.repository.data.ExLogs
import com.seltafen.repository.prefs.AppPreference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.koin.android.ext.android.inject

class LogHistorySheetFragment :
    BaseBottomSheetFragment<DialogExerciseLogHistoryBinding>(), FragmentNavigation {

    /**
     * Set in onViewCreated and null before that, so onDismiss and the graph click reach it only
     * through safe calls.
     */
    var liveViewModel: LiveWorkoutViewModel? = null
    /**
     * Only the graph button clears this, so that opening the graph does not also resume the
     * workout in onDismiss.
     */
    private var shouldResumeWorkout = true
    val appPreference by inject<AppPreference>()

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogExerciseLogHistoryBinding {
        return DialogExerciseLogHistoryBinding.inflate(inflater, container, false)
    }

    override fun onStart() {
        super.onStart()
        // The sheet's behaviour belongs to the view's parent container. On each start it is forced
        // to full width and fully expanded.
        with(BottomSheetBehavior.from(requireView().parent as View)) {
            maxWidth = MATCH_PARENT
            state = BottomSheetBehavior.STATE_EXPANDED
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Scoping the view model to the host fragment lets the sheet share the workout screen's
        // state. If neither a parent fragment nor workout_details is found, fragment!! below
        // throws.
        val fragment = when {
            parentFragment != null -> parentFragment!!
            else -> requireActivity().supportFragmentManager.findFragmentById(R.id.workout_details)
        }

        // Returns before the view model is fetched when the binding is already gone.
        val binding = _binding ?: return
        liveViewModel =
            ViewModelProviders.of(
                fragment!!,
                LiveWorkoutViewModel.PrefViewModelFactory(
                    requireActivity().application,
                    appPreference
                )
            ).get(
                LiveWorkoutViewModel::class.java
            )

        //Set Appearance
        binding.root.setBackgroundColor(Colors.bg.popup)
        binding.headerContainer.setBackgroundColor(Colors.bg.popup)

        // Without a cell index argument, fall back to the next exercise cell
        val index = (arguments?.getInt(KeyCellIndex, -1) ?: -1).let {
            // For example, with no argument the value is -1. If the next exercise cell sits at
            // position 4, the index becomes 4. If there is no next cell, or indexOfCell gives
            // null, it stays -1.
            if (it < 0) liveViewModel?.nextExerciseCell?.let {
                liveViewModel?.indexOfCell(it)
            } ?: -1 else it
        }
        // A negative index means no cell was located. During a rest the upcoming exercise's
        // history is shown, otherwise the current exercise's.
        val exLogHistory = if (index < 0) {
            if (liveViewModel?.activeCell is RestCell) liveViewModel?.getNextExerciseLogHistory() else liveViewModel?.getExerciseLogHistory()
        } else {
            liveViewModel?.getExerciseHistory(index)
        }

        exLogHistory?.apply {
            // A null sets list adds no rows, but the header, date, title and notes below are still
            // filled.
            this.exInfo.sets?.forEachIndexed { setIndex, set ->

                val setView = LayoutInflater.from(requireContext())
                    .inflate(R.layout.item_log_history_set, binding.logsContainer, false)

                val setInfoTitle = setView.findViewById<TextView>(R.id.setTitle)!!
                setContent(
                    setInfoTitle,
                    TextContent(
                        "${setIndex + 1}.",
                        Appearance.form.labelHeavy,
                        Colors.fg.gray
                    )
                )

                val setInfoText = setView.findViewById<TextView>(R.id.setInfo)!!
                // Only the text after the last colon of exInfoId is used as the tracker key. An id
                // without a colon is passed whole.
                exInfoId.split(":").lastOrNull()?.let {
                    setContents(
                        setInfoText,
                        *getSetInfoSpannedText(it, set).toTypedArray()
                    )
                }

                binding.logsContainer.addView(setView)
            }

            setContent(
                binding.updatedOnTitle,
                TextContent(
                    keyToString(
                        requireContext(),
                        "updatedOn",
                        com.seltafen.fitness.ui.R.string.updatedOn
                    ),
                    Appearance.detail.info,
                    Colors.fg.gray
                )
            )
            // Without a logged date the date value view is left untouched, while its title is
            // still set.
            exInfo.date?.apply {
                setContent(
                    binding.updatedOnTv,
                    TextContent(
                        DateHelper.format(toDate(), "dd MMM yyyy"),
                        Appearance.detail.infoHeavy,
                        Colors.fg.dark
                    )
                )
            }

            setContent(
                binding.titleTv,
                TextContent(
                    exName,
                    Appearance.detail.title,
                    Colors.fg.primary
                )
            )

            notes.apply {
                // Notes are hidden when null or empty, but their text is assigned either way.
                Visibility(!isNullOrEmpty(), binding.tvNotes)
                setContent(
                    binding.tvNotes,
                    TextContent(
                        this,
                        Appearance.detail.featureSmall,
                        Colors.fg.dark
                    )
                )
            }

            //Graph
            Visibility(
                liveViewModel?.getDateToExMax(index) != null,
                binding.ctaGraph
            )

            binding.ctaGraph.setTint(Colors.iconTint)
            // The click uses the same index that decided the button's visibility. It clears
            // shouldResumeWorkout before dismissing, so onDismiss skips requestResume.
            binding.ctaGraph.setOnClickListener {
                liveViewModel?.requestExerciseGraph(index)
                shouldResumeWorkout = false
                dismiss()
            }
        }
    }

    /**
     * Splits the key on "_w_" into a primary and an optional secondary tracker type. For "a_w_b"
     * the result is five parts: a's value and unit, a bullet, then b's value and unit. A key
     * without the separator yields only the first two parts.
     */
    private fun getSetInfoSpannedText(exType: String, exLog: ExLogs): List<TextContent> {
        val types = exType.split("_w_")

        val primary = types.firstOrNull() ?: return emptyList()
        val secondary = types.getOrNull(1)
        val primaryTracker = ExTracker.getTrackerType(requireContext(), primary)
        val secondaryTracker =
            secondary?.let { ExTracker.getTrackerType(requireContext(), it) }

        // getValueFromHistory returns a pair of shown value and unit. Values use the number2 style
        // and units the smaller unit style.
        val first = primaryTracker.getValueFromHistory(exLog)
        val text = mutableListOf<TextContent>()
        text.add(
            TextContent(
                first.first,
                WorkoutAppearance.summary.number2,
                Colors.fg.primary
            )
        )
        text.add(
            TextContent(
                first.second,
                Appearance.form.unit,
                Colors.fg.primary
            )
        )

        secondaryTracker?.apply {
            val second = getValueFromHistory(exLog)
            text.add(
                TextContent(
                    getString(R.string.bullet),
                    WorkoutAppearance.summary.number2,
                    Colors.fg.primary
                )
            )
            text.add(
                TextContent(
                    second.first,
                    WorkoutAppearance.summary.number2,
                    Colors.fg.primary
                )
            )
            text.add(
                TextContent(
                    second.second,
                    Appearance.form.unit,
                    Colors.fg.primary
                )
            )
        }

        return text
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Every dismissal resumes the workout except one triggered by the graph button.
        if (shouldResumeWorkout) liveViewModel?.requestResume()
    }

    companion object {
        const val KeyCellIndex = "keyCellIndex"

        /**
         * With no index, no arguments bundle is set, so onViewCreated reads -1 and falls back to
         * the next exercise cell.
         */
        fun instance(cellIndex: Int? = null) = cellIndex?.let {
            LogHistorySheetFragment().apply {
                arguments = Bundle().apply { putInt(KeyCellIndex, it) }
            }
        } ?: LogHistorySheetFragment()
    }
}
