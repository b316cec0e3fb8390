/*
 * Shows a bottom sheet with the details of one workout set: a two-part title built from the set
 * number, exercise type or AMRAP duration, plus a note. Callers create it through instance(),
 * which packs the values into arguments that onViewCreated reads back. It shares a
 * LiveWorkoutViewModel with its host fragment and calls requestResume on it when the sheet is
 * dismissed.
 */
package com.seltafen.fitness.ui.workout.exercisedetail

import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.lifecycle.ViewModelProviders
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogSetDetailSheetBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.Font
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.setContents
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import com.seltafen.fitness.ui.workout.formatMinutesOfExercise
import com.seltafen.repository.data.ExerciseTypeWo
import com.seltafen.repository.data.SegmentConfig
import com.seltafen.repository.prefs.AppPreference
import com.google.android.material.bottomsheet.BottomSheetBehavior
import java.util.Locale
import org.koin.android.ext.android.inject

class SetDetailSheetFragment :
    BaseBottomSheetFragment<DialogSetDetailSheetBinding>() {

    lateinit var liveViewModel: LiveWorkoutViewModel
    val appPreference: AppPreference by inject()

    /**
     * Runs once the dialog has attached the view, so requireView().parent is the sheet container
     * that BottomSheetBehavior controls; the sheet opens fully expanded and at full width.
     */
    override fun onStart() {
        super.onStart()
        val bottomSheet = requireView().parent as View
        val behavior: BottomSheetBehavior<View?> = BottomSheetBehavior.from(bottomSheet)
        behavior.maxWidth = ViewGroup.LayoutParams.MATCH_PARENT
        behavior.state = BottomSheetBehavior.STATE_EXPANDED
    }

    /**
     * Forces parentLayout to measure again after rotation or resize; _binding may already be null,
     * in which case nothing happens.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        _binding?.parentLayout?.requestLayout()
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogSetDetailSheetBinding =
        DialogSetDetailSheetBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Scopes the view model to the parent fragment or, when shown from the activity, to the
        // fragment in R.id.workout_details, so both use one instance; the !! throws if neither
        // exists.
        val viewModelStoreOwner: Fragment = parentFragment
            ?: requireActivity().supportFragmentManager.findFragmentById(R.id.workout_details)!!

        liveViewModel = ViewModelProviders.of(
            viewModelStoreOwner,
            LiveWorkoutViewModel.PrefViewModelFactory(requireActivity().application, appPreference)
        ).get(LiveWorkoutViewModel::class.java)

        // With missing arguments the sheet falls back to an empty type, set 1, not AMRAP and 0
        // minutes.
        val exerciseType = arguments?.getString(KEY_EXERCISE_GROUP_TYPE) ?: ""
        val note = arguments?.getString(KEY_NOTE, "")
        val setNo = arguments?.getInt(KEY_SET_NO, 1) ?: 1
        val isAmrap = arguments?.getBoolean(KEY_IS_AMRAP) ?: false
        val amrapDuration = arguments?.getInt(KEY_AMRAP_DURATION, 0) ?: 0

        _binding?.root?.setBackgroundColor(Colors.bg.popup)
        val tvList = mutableListOf<TextContent>()

        // An unrecognised type gives a null exercise and config, so the label uses the sets plural
        // and the title takes the else branch below.
        val exercise = ExerciseTypeWo.from(exerciseType)
        val config = exercise?.segmentConfig()

        // The label is a quantity string picked by setNo, so setNo 1 takes the singular form of
        // rounds or sets.
        val exerciseTypeText = if (config?.isRound() == true) {
            when {
                else -> context?.resources?.getQuantityString(R.plurals.rounds, setNo)
            }
        } else {
            when {
                else -> context?.resources?.getQuantityString(R.plurals.sets, setNo)
            }
        }

        val prefix = config?.prefix

        // With prefix BOTH, setNo 3 and no AMRAP, the bottom text is "3 " plus the sets or rounds
        // label and the top is the uppercased type name; with AMRAP the bottom shows the formatted
        // minutes instead.
        val (bottomTv, topTv) = when (prefix) {
            SegmentConfig.Prefix.ONLY_SELF.v -> Pair(setNo.toString(), context?.keyToString(exerciseType)?.uppercase())

            SegmentConfig.Prefix.BOTH.v -> {
                Pair(
                    if (isAmrap) {
                        formatMinutesOfExercise(amrapDuration).toString()
                    } else {
                        "${setNo} $exerciseTypeText "
                    },
                    context?.keyToString(exerciseType)?.uppercase(Locale.getDefault())
                )
            }

            else -> Pair(setNo.toString(), exerciseTypeText)
        }

        // The first entry is set in the largest number font; the second is smaller and uses the
        // workout tint only for BOTH.
        tvList.add(TextContent(bottomTv, Font.number.xl, Colors.fg.primary))

        tvList.add(
            TextContent(
                topTv,
                when (prefix) {
                    SegmentConfig.Prefix.BOTH.v -> Font.number.md3
                    else -> Font.number.xlLight
                },
                if (prefix == SegmentConfig.Prefix.BOTH.v) Colors.tints.workout else Colors.fg.primary
            )
        )

        // titleText shows the entries in the order they were added to tvList.
        _binding?.titleText?.setContents(*tvList.toTypedArray())
        _binding?.noteTv?.setContent(TextContent(note, Font.body.regular2, Colors.fg.dark))
    }

    /**
     * Resumes the shared workout whenever the sheet closes; this relies on onViewCreated having
     * set liveViewModel.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        liveViewModel.requestResume()
    }

    companion object {

        /**
         * instance() and onViewCreated use the same keys, so renaming one side silently drops that
         * value.
         */
        const val KEY_EXERCISE_GROUP_TYPE = "key_exercise_group_type"
        const val KEY_NOTE = "key_note"
        const val KEY_SET_NO = "key_set_number"
        const val KEY_IS_AMRAP = "key_is_amrap"
        const val KEY_AMRAP_DURATION = "key_amrap_duration"

        /**
         * A null groupType or note is stored as null; onViewCreated turns either one into an empty
         * string.
         */
        fun instance(
            note: String?,
            setNo: Int,
            groupType: String?,
            isAmrap: Boolean,
            amrapDuration: Int
        ): SetDetailSheetFragment {
            val fragment = SetDetailSheetFragment()
            fragment.arguments = Bundle().apply {
                putString(KEY_EXERCISE_GROUP_TYPE, groupType)
                putString(KEY_NOTE, note)
                putInt(KEY_SET_NO, setNo)
                putBoolean(KEY_IS_AMRAP, isAmrap)
                putInt(KEY_AMRAP_DURATION, amrapDuration)
            }
            return fragment
        }
    }
}
