/*
 * Shows a bottom sheet with one input prefilled from the arguments and a done button. Pressing
 * done passes the current input to the receiver registered through addTextWatcher, then dismisses
 * the sheet. Build it with newInstance so the starting text sits in the arguments bundle, which
 * the fragment manager keeps across recreation. The receiver is a plain field, so it must be set
 * again on each new instance.
 */
package com.seltafen.fitness.common.fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.seltafen.fitness.R
import com.seltafen.fitness.common.framents.BaseBottomSheetFragment
import com.seltafen.fitness.databinding.DialogEditTextBottomSheetBinding
import com.seltafen.fitness.theme.Appearance
import com.seltafen.fitness.theme.Colors
import com.seltafen.fitness.theme.TextContent
import com.seltafen.fitness.theme.setContent

/**
 * A sheet to write a text in, starting from the text given to [newInstance]; done hands the text
 * to the [TextReceiver] and closes the sheet.
 */
class EditTextBottomSheetDialogFragment : BaseBottomSheetFragment<DialogEditTextBottomSheetBinding>() {

    interface TextReceiver {
        fun onTextReceived(text: String)
    }

    /**
     * Null until addTextWatcher runs; with none set, done only closes the sheet.
     */
    private var receiver: TextReceiver? = null

    fun addTextWatcher(receiver: TextReceiver) {
        this.receiver = receiver
    }

    override fun getBindingView(inflater: LayoutInflater, container: ViewGroup?) =
        DialogEditTextBottomSheetBinding.inflate(inflater, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val binding = _binding ?: return
        binding.root.setBackgroundColor(Colors.bg.popup)
        binding.etText.setContent(TextContent(arguments?.getString(KEY_TEXT), Appearance.input.textView, Colors.input))
        binding.btnDone.setTitle(getString(R.string.done))
        binding.btnDone.setOnClickListener {
            // A null input reaches the receiver as an empty string, never as null.
            receiver?.onTextReceived(binding.etText.text?.toString() ?: "")
            dismiss()
        }
    }

    companion object {
        private const val KEY_TEXT = "text"

        fun newInstance(text: String) = EditTextBottomSheetDialogFragment().apply {
            arguments = Bundle().apply { putString(KEY_TEXT, text) }
        }
    }
}
