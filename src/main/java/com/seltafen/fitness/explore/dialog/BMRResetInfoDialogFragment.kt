/*
 * Shows a bottom sheet that explains resetting the BMR target and offers one reset button.
 * onAttach looks for a listener in the host activity first, then in the parent fragment.
 * onViewCreated styles the card and texts, and the button click reports to that listener before
 * closing the sheet. When neither host implements the interface, the listener stays null and the
 * click only dismisses.
 */
package com.seltafen.fitness.explore.dialog

import android.content.Context
import android.os.Bundle
import android.text.method.ScrollingMovementMethod
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogTargetCaloriesResetBmrBinding
import com.seltafen.fitness.extension.keyToString
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.setContent
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.ui.extension.setSafeOnClickListener

class BMRResetInfoDialogFragment :
    BaseBottomSheetFragment<DialogTargetCaloriesResetBmrBinding>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle has to run here, before the dialog is built, for the bottom sheet theme to
        // apply.
        setStyle(DialogFragment.STYLE_NORMAL, R.style.CustomBottomSheetDialogTheme)
    }

    override fun getBindingView(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): DialogTargetCaloriesResetBmrBinding {
        return DialogTargetCaloriesResetBmrBinding.inflate(inflater, container, false)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)

        if (activity is BmrResetDialogInteraction) {
            onInteractionListener = activity as BmrResetDialogInteraction
        }

        // The activity wins when both implement the interface; the parent fragment is checked only
        // when the activity does not.
        if (onInteractionListener == null) {
            if (parentFragment is BmrResetDialogInteraction) {
                onInteractionListener = parentFragment as BmrResetDialogInteraction
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setCancelable(true)

        // Without a binding, all view setup is skipped.
        val binding = _binding ?: return
        // Lets a long description scroll inside its own TextView.
        binding.tvDescription.movementMethod = ScrollingMovementMethod()
        binding.cardView.setCardBackgroundColor(Colors.bg.popup)

        binding.tvTitle.setContent(
            TextContent(
                activity?.keyToString(
                    "resetBMRtitle",
                    R.string.resetBMRtitle
                ),
                Appearance.sheet.title,
                Colors.fg.primary
            )
        )

        binding.tvDescription.setContent(
            TextContent(
                activity?.keyToString(
                    "resetBMRtitleDescription",
                    R.string.resetBMRtitleDescription
                ),
                Appearance.sheet.detailLarge,
                Colors.fg.dark
            )
        )

        binding.btnReset.setTitle(getString(R.string.updateSchedule))

        binding.btnReset.setSafeOnClickListener {
            // The listener is notified before dismiss(), so the host handles the reset while the
            // sheet is still attached.
            onInteractionListener?.onResetClicked()
            dismiss()
        }

    }

    private var onInteractionListener: BmrResetDialogInteraction? = null

    /**
     * Implemented by the hosting activity or parent fragment to receive the reset action.
     */
    interface BmrResetDialogInteraction {
        fun onResetClicked()
    }


}
