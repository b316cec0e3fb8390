/*
 * Bottom sheet that offers ways to play the workout video elsewhere, as buttons chosen by two
 * argument flags. Each button calls a request method on the LiveWorkoutViewModel of a
 * SingleVideoFragment in the same fragment manager, then closes the sheet. Cancelling the sheet
 * calls requestResume on that view model instead.
 */
package com.seltafen.fitness.ui.workout.sheets

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import androidx.core.os.bundleOf
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.seltafen.fitness.R
import com.seltafen.fitness.ui.workout.LiveWorkoutViewModel
import com.seltafen.fitness.ui.workout.SingleVideoFragment

/**
 * Where to play the workout video instead of this phone: a Chromecast when the cast service is
 * there, Web Video Cast when the trainer turned it on, otherwise a computer through a playback code.
 */
class RemotePlaybackSheetFragment : BottomSheetDialogFragment() {

    /**
     * Looked up on each use, not cached. It is null when no SingleVideoFragment is present, and
     * then taps only close the sheet.
     */
    private val liveViewModel: LiveWorkoutViewModel?
        get() = parentFragmentManager.fragments.firstNotNullOfOrNull { it as? SingleVideoFragment }?.liveViewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val options = inflater.inflate(R.layout.layout_sheet_options, container, false) as LinearLayout
        val args = requireArguments()
        // The cast button appears only when castAvailable is true.
        if (args.getBoolean(KEY_CAST_AVAILABLE)) addOption(options, R.string.castToTv) { requestChromecastPlayback() }
        // Exactly one of web video cast or desktop playback is offered. With both flags true, the
        // sheet shows cast and web video cast; with both false, it shows only desktop playback.
        if (args.getBoolean(KEY_WVC_ENABLED)) addOption(options, R.string.webVideoCast) { requestWebVideoCast() }
        else addOption(options, R.string.playOnDesktop) { requestDesktopPlayback() }
        return options
    }

    /**
     * request is run as an extension on the view model, so each option names one of its request
     * methods.
     */
    private fun addOption(options: LinearLayout, text: Int, request: LiveWorkoutViewModel.() -> Unit) {
        options.addView(Button(options.context).apply {
            setText(text)
            setOnClickListener {
                liveViewModel?.request()
                // dismiss does not fire onCancel, so picking an option does not also request a
                // resume.
                dismiss()
            }
        })
    }

    /**
     * Fires on back press or a tap outside the sheet.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        liveViewModel?.requestResume()
    }

    companion object {
        private const val KEY_CAST_AVAILABLE = "key_cast_available"
        private const val KEY_WVC_ENABLED = "key_wvc_enabled"

        /**
         * requireArguments in onCreateView throws unless the sheet is made here.
         */
        fun instance(castAvailable: Boolean, webVideoCastEnabled: Boolean) = RemotePlaybackSheetFragment().apply {
            arguments = bundleOf(KEY_CAST_AVAILABLE to castAvailable, KEY_WVC_ENABLED to webVideoCastEnabled)
        }
    }
}
