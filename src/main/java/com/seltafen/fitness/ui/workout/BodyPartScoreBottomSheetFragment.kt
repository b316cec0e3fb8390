/*
 * Shows a bottom sheet that explains each body part score scale. instance stores a
 * BodyPartFeedbackConfig in the arguments. Once the view exists, setupView reads the config back,
 * bodyPartScoreList builds a flat list of header and score cells, and a BodyPartScoreAdapter
 * receives it. onStart then widens the sheet and opens it fully expanded.
 */
package com.seltafen.fitness.ui.workout

import android.annotation.SuppressLint
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogBodyPartScoreSheetBinding
import com.seltafen.fitness.modules.workout.BodyPartScoreCell
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.ui.cell.Cell
import com.seltafen.fitness.ui.cell.layoutCells.SimpleHeaderTitleCell
import com.seltafen.repository.data.BodyPartFeedbackConfig
import com.google.android.material.bottomsheet.BottomSheetBehavior

class BodyPartScoreBottomSheetFragment :
    BaseBottomSheetFragment<DialogBodyPartScoreSheetBinding>() {


    companion object {
        /**
         * Argument key shared by instance and setupView; both must use it for the config to be
         * found.
         */
        const val RPE_CONFIG = "config"

        fun instance(feedback: BodyPartFeedbackConfig): BodyPartScoreBottomSheetFragment {
            val fragment = BodyPartScoreBottomSheetFragment()
            val args = Bundle()
            args.putParcelable(RPE_CONFIG, feedback)
            fragment.arguments = args
            return fragment
        }
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogBodyPartScoreSheetBinding {
        return DialogBodyPartScoreSheetBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The style is set in onCreate, before the dialog is built, so the custom bottom sheet
        // theme takes effect.
        setStyle(
            DialogFragment.STYLE_NORMAL,
            R.style.CustomBottomSheetDialogTheme
        )
    }

    @SuppressLint("ResourceType")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        _binding?.root?.setBackgroundColor(Colors.bg.popup)
        setupView()
    }

    private fun setupView(): Boolean {
        // Without arguments or a stored config the sheet stays empty and false is returned;
        // onViewCreated ignores the result.
        val args = arguments ?: return false
        val config = args.getParcelable<BodyPartFeedbackConfig>(RPE_CONFIG) ?: return false

        val adapter = BodyPartScoreAdapter()
        _binding?.recyclerView?.adapter = adapter
        // With no item animator, the list appears without change animations.
        _binding?.recyclerView?.itemAnimator = null
        adapter.updateList(bodyPartScoreList(config))
        return true
    }

    private fun bodyPartScoreList(config: BodyPartFeedbackConfig): List<Cell> {
        val list = mutableListOf<Cell>()
        // Keys set the order of the sections. A key is skipped when it has no info, no or empty
        // data, or no values, so a missing piece drops only that section.
        val feedbackKeys = config.keys ?: return list
        for (key in feedbackKeys) {
            val feedbackInfo = config.info?.get(key) ?: continue
            val data = feedbackInfo.data ?: continue
            if (data.isEmpty()) continue
            val feedback = config.values?.get(key) ?: continue
            list.add(SimpleHeaderTitleCell(null, feedbackInfo.titleLocalized))
            // Scores run from min to max, info entries are taken in order from the first one
            for ((index, i) in ((feedback.min ?: 0)..(feedback.max ?: 4)).withIndex()) {
                // With min 1 and max 3, the scores 1, 2, 3 use data entries 0, 1, 2. With no
                // bounds the range is 0..4. Scores past the end of data get no cell.
                feedbackInfo.data?.getOrNull(index)?.let { scoreInfo ->
                    list.add(
                        BodyPartScoreCell(
                            value = "$i",
                            title = scoreInfo.titleLocalized,
                            description = scoreInfo.descriptionLocalized
                        )
                    )
                }
            }
        }
        return list
    }

    override fun onStart() {
        super.onStart()
        // The fragment's view sits inside the sheet container, whose behavior is used to allow
        // full width and start expanded.
        val dialog = requireView().parent as View
        val bottomSheetBehavior = BottomSheetBehavior.from(dialog)
        bottomSheetBehavior.setMaxWidth(ViewGroup.LayoutParams.MATCH_PARENT)
        bottomSheetBehavior.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
